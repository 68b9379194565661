/*
 * Public player facade over AndroidNativePlayer. It creates one NativeEngine and an
 * ExternalInterface bridge bound to that engine, and start later passes both, with the activity
 * and params, into the player. pause, attachTo, setVisible, getView, getLoadedUrls, resume and
 * destroy use the player with no null check, so start must come first. callNative and sendToJs are
 * skipped before start, while registerInterface works at any time because it only touches the
 * bridge.
 */
package org.egret.runtime.launcherInterface;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.egret.bridge.ExternalInterface;
import org.egret.runtime.core.AndroidNativePlayer;
import org.egret.runtime.core.NativeEngine;

public class NativePlayer implements INativePlayer {
    private AndroidNativePlayer player;

    private final NativeEngine engine = new NativeEngine();

    /**
     * 内部接口
     */
    private final ExternalInterface bridge;

    public NativePlayer() {
        // The bridge exists before start, so callbacks registered early are already in place when
        // the player is created.
        bridge = new ExternalInterface(engine);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void start(Activity activity, HashMap<String, String> params) {
        // Each call replaces the player. The engine and bridge stay shared with any earlier one.
        player = new AndroidNativePlayer(activity, engine, params, bridge);
    }

    @Override
    public void attachTo(FrameLayout nativeViewContainer) {
        player.attachTo(nativeViewContainer);
    }

    @Override
    public void callNative(String name, String data) {
        // Calls are dropped once the player is destroyed, as well as before start.
        if (player != null && !player.destroyed) {
            bridge.callExternal(name, data);
        }
    }

    @Override
    public void registerInterface(String name, INativePlayer.INativeInterface callback) {
        bridge.addCallback(name, callback);
    }

    @Override
    public void setVisible(boolean visible) {
        player.updateVisibility(visible);
    }

    @Override
    public Object getView() {
        return player.view;
    }

    @Override
    public void sendToJs(String type, String data) {
        if (player != null)
            player.sendToJs(type, data);
    }

    @Override
    public String[] getLoadedUrls() {
        return player.getLoadedUrls();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void destroy() {
        player.destroy();
    }
}
