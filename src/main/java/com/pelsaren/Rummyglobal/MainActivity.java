package com.pelsaren.Rummyglobal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.NativePlayer;

import java.util.HashMap;

/**
 * The launcher activity: shows the game's GL view and hands its lifecycle on to the player.
 */
public class MainActivity extends Activity {

    private final NativePlayer player = new NativePlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        // Nothing gives a game URL yet, so no "url" param.
        player.start(this, new HashMap<String, String>());
        player.attachTo(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onPause() {
        player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        player.destroy();
        super.onDestroy();
    }
}
