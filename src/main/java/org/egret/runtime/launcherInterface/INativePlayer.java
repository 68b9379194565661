package org.egret.runtime.launcherInterface;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * The game player as the app sees it.
 */
public interface INativePlayer {

    /**
     * A native function that the game's script side calls by name.
     */
    interface INativeInterface {
        void callback(String data);
    }

    void pause();

    void start(Activity activity, HashMap<String, String> params);

    void attachTo(FrameLayout nativeViewContainer);

    void callNative(String name, String data);

    void registerInterface(String name, INativeInterface callback);

    void setVisible(boolean visible);

    Object getView();

    void sendToJs(String type, String data);

    String[] getLoadedUrls();

    void resume();

    void destroy();
}
