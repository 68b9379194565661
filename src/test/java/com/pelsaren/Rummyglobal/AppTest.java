/*
 * Robolectric tests of the app as a whole: App's background flag as an activity starts and stops,
 * MainActivity's game view and its teardown, the crash handler's switch and process kill, and
 * Config's start when its config cannot be read. Engine calls are read from the engine's log
 * through NativePlayerTest's helpers, after its GL-thread wait has let queued work run.
 */
package com.pelsaren.Rummyglobal;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import static org.egret.runtime.core.NativePlayerTest.drainGLThread;
import static org.egret.runtime.core.NativePlayerTest.engineLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The game view inside the activity's content, or null. */
    static View gameView(MainActivity activity) {
        // The content's first child is the FrameLayout MainActivity sets, and that layout's first
        // child is the view attachTo added.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return view instanceof GLSurfaceView ? view : null;
    }

    @Test
    public void appIsInBackgroundUnlessAnActivityIsStarted() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(App.isAppBackground());
        // The test expects start, not just create, to clear the background flag, and stop to set
        // it again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        assertFalse(App.isAppBackground());
        controller.stop();
        assertTrue(App.isAppBackground());
    }

    @Test
    public void mainActivityShowsGameViewAndFinishDestroysPlayer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().resume();
        View view = gameView(controller.get());
        assertTrue(view != null);

        controller.pause().stop().destroy();
        // The context-lost line is checked only after the GL thread has run the work the teardown
        // queued.
        drainGLThread(view);
        assertTrue(engineLog().contains("onContextLost"));
    }

    @Test
    public void uncaughtExceptionTurnsLogUploadOnAndEndsProcess() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Called directly on the handler, so no thread dies; the kill is seen through
        // ShadowProcess.
        app.uncaughtException(Thread.currentThread(), new RuntimeException("crash"));

        assertEquals(1, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getInt("log_open", 0));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void configInitWithoutReadableConfigLogsAndEndsProcess() {
        Config config = Config.getInstance();
        // AESUtil.decode always throws, so init takes its read-failure path: a log under the
        // Config tag, a process kill, and neither bundle id nor DNS set.
        config.init(RuntimeEnvironment.getApplication());

        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(ShadowLog.getLogsForTag("Config").isEmpty());
        assertNull(config.getBundleId());
        assertNull(config.getDns());
    }
}
