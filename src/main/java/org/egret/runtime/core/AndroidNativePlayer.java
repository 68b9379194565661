package org.egret.runtime.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.egret.bridge.ExternalInterface;

import java.util.HashMap;

/**
 * The player behind NativePlayer: the GL view, its renderer, and the engine they drive.
 */
public class AndroidNativePlayer {

    public final GLView view;

    public boolean destroyed = false;

    private final NativeEngine engine;

    private final GLRenderer renderer;

    private final ExternalInterface bridge;

    /**
     * Starts the engine on the game URL under "url" in params.
     */
    public AndroidNativePlayer(Activity activity, NativeEngine engine, HashMap<String, String> params,
                               ExternalInterface bridge) {
        this.engine = engine;
        this.bridge = bridge;
        view = new GLView(activity);
        renderer = new GLRenderer(engine, view);
        view.renderer = renderer;
        engine.start(params.get("url"));
    }

    public void attachTo(FrameLayout container) {
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void updateVisibility(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * pauseRender first, so the render loop lets go of the GL thread that onPause waits for.
     */
    public void pause() {
        renderer.pauseRender();
        view.onPause();
    }

    public void resume() {
        view.onResume();
        renderer.resumeRender();
    }

    public void destroy() {
        renderer.destroyRender();
        destroyed = true;
    }

    public void sendToJs(String type, String data) {
        bridge.sendToJs(type, data);
    }

    public String[] getLoadedUrls() {
        return engine.getLoadedUrls();
    }
}
