/*
 * Stand-in for the native game engine (its script VM and GL renderer), which is not rebuilt here.
 * It logs each call with its values under the tag NativeEngine, one line a call, so that a run and
 * a test can see what reached the engine. renderFrame only counts frames.
 */
package org.egret.runtime.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeEngine {

    private static final String TAG = "NativeEngine";

    private final List<String> loadedUrls = new ArrayList<>();

    volatile int frames;

    /**
     * A null url starts the engine with nothing loaded.
     */
    public void start(String url) {
        Log.i(TAG, "start " + url);
        if (url != null) {
            loadedUrls.add(url);
        }
    }

    public String[] getLoadedUrls() {
        return loadedUrls.toArray(new String[0]);
    }

    public void sendToJs(String type, String data) {
        Log.i(TAG, "sendToJs " + type + " " + data);
    }

    public void onSurfaceChanged(int width, int height, int[] displayInfo, float density) {
        Log.i(TAG, "onSurfaceChanged " + width + " " + height + " " + Arrays.toString(displayInfo) + " " + density);
    }

    public void onTouch(int action, int[] ids, float[] xs, float[] ys, double time) {
        Log.i(TAG, "onTouch " + action + " " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " "
                + Arrays.toString(ys) + " " + time);
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onContextLost() {
        Log.i(TAG, "onContextLost");
    }

    /**
     * false: keep rendering.
     */
    public boolean renderFrame() {
        frames++;
        return false;
    }
}
