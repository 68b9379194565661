package com.pelsaren.Rummyglobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, its host here: mvn -q test -Dtest=Launch. Robolectric creates
 * App from the manifest; MainActivity goes through its whole lifecycle. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static {
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        report("create", controller.create());
        report("start", controller.start());
        report("resume", controller.resume());
        report("pause", controller.pause());
        report("stop", controller.stop());
        report("destroy", controller.destroy());
    }

    private static void report(String step, ActivityController<MainActivity> controller) {
        System.out.println(step + ": App.isAppBackground()=" + App.isAppBackground()
                + ", game view in content=" + (AppTest.gameView(controller.get()) != null));
    }
}
