package org.egret.bridge;

import org.egret.runtime.core.NativeEngine;
import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;

/**
 * Native callbacks by name, and the way to the game's script side.
 */
public class ExternalInterface {

    private final NativeEngine engine;

    private final HashMap<String, INativePlayer.INativeInterface> callbacks = new HashMap<>();

    public ExternalInterface(NativeEngine engine) {
        this.engine = engine;
    }

    /**
     * A later callback under the same name replaces the earlier one.
     */
    public void addCallback(String name, INativePlayer.INativeInterface callback) {
        callbacks.put(name, callback);
    }

    /**
     * Does nothing when no callback is registered under name.
     */
    public void callExternal(String name, String data) {
        INativePlayer.INativeInterface callback = callbacks.get(name);
        if (callback != null) {
            callback.callback(data);
        }
    }

    public void sendToJs(String type, String data) {
        engine.sendToJs(type, data);
    }
}
