/*
 * Robolectric tests of NativePlayer and AndroidNativePlayer that judge each call by the lines the
 * engine logs under its own tag. Lifecycle tests go through the view's GL thread and wait on it
 * with drainGLThread; frame-loop tests run GLRenderer.onDrawFrame on a thread of their own and
 * watch engine.frames until pause, surface loss, window removal or destroy ends the loop.
 */
package org.egret.runtime.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.bridge.ExternalInterface;
import org.egret.runtime.launcherInterface.NativePlayer;
import org.egret.util.DisplayUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class NativePlayerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and player.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    private final NativePlayer player = new NativePlayer();

    /** What reached the engine stand-in, a line a call. */
    public static List<String> engineLog() {
        return ShadowLog.getLogsForTag("NativeEngine").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Waits until the view's GL thread has run every event queued before this call. */
    public static void drainGLThread(Object view) throws InterruptedException {
        // GL events run in queue order, so the latch opens only after everything queued earlier; a
        // GL thread that never runs fails the test after five seconds.
        CountDownLatch latch = new CountDownLatch(1);
        ((GLSurfaceView) view).queueEvent(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void startAndAttachShowViewAndLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://game.example/index.html");
        player.start(activity, params);
        FrameLayout container = new FrameLayout(activity);
        player.attachTo(container);

        assertSame(player.getView(), container.getChildAt(0));
        // The url given under the "url" key is the one the engine reports loaded.
        assertArrayEquals(new String[]{"https://game.example/index.html"}, player.getLoadedUrls());
    }

    @Test
    public void callNativeReachesTheLatestCallbackOnlyWhileStarted() {
        List<String> received = new ArrayList<>();
        // The second registration replaces the first, so the failing callback must never run.
        player.registerInterface("login", data -> fail("replaced callback called"));
        player.registerInterface("login", received::add);
        // Calls before start and after destroy are expected to reach no callback.
        player.callNative("login", "before start");
        player.start(activity, new HashMap<>());
        player.callNative("login", "started");
        player.callNative("unregistered", "nobody");
        player.destroy();
        player.callNative("login", "after destroy");

        assertEquals(List.of("started"), received);
    }

    @Test
    public void sendToJsReachesEngineOnlyAfterStart() {
        player.sendToJs("before", "start");
        player.start(activity, new HashMap<>());
        player.sendToJs("login", "{}");

        // No url was given, so the engine logs start null; the sendToJs made before start leaves
        // no line.
        assertEquals(List.of("start null", "sendToJs login {}"), engineLog());
    }

    @Test
    public void setVisibleHidesAndShowsView() {
        player.start(activity, new HashMap<>());
        View view = (View) player.getView();
        player.setVisible(false);
        assertEquals(View.INVISIBLE, view.getVisibility());
        player.setVisible(true);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void pauseResumeAndDestroyReachEngineOnce() throws Exception {
        player.start(activity, new HashMap<>());
        player.pause();
        player.resume();
        player.destroy();
        // The second destroy must not reach the engine again: one onContextLost is expected.
        player.destroy();
        // Drained first so the work the lifecycle calls queued on the GL thread has run before the
        // log is read.
        drainGLThread(player.getView());

        assertEquals(List.of("start null", "onPause", "onResume", "onContextLost"), engineLog());
    }

    private static AndroidNativePlayer newPlayer(Activity activity, NativeEngine engine) {
        // Empty params, so the engine starts with a null url and logs start null first.
        return new AndroidNativePlayer(activity, engine, new HashMap<>(), new ExternalInterface(engine));
    }

    /** Plays the GL thread's part: runs onDrawFrame until its loop ends of itself. */
    private static Thread drawFrames(GLRenderer renderer, NativeEngine engine) throws InterruptedException {
        // onDrawFrame is expected to loop until something stops it, so it runs here rather than on
        // the test's thread.
        Thread thread = new Thread(() -> renderer.onDrawFrame(null));
        int before = engine.frames;
        thread.start();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 5 ms for three more frames, up to five seconds: with frames at 10 before, it
        // waits for 13.
        while (engine.frames < before + 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertTrue(engine.frames >= before + 3);
        return thread;
    }

    private static void assertEnds(Thread thread) throws InterruptedException {
        // Waits up to five seconds, then fails if the loop is still running.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void framesRenderFromSurfaceCreatedUntilPausedSurfaceLostOrDestroyed() throws Exception {
        NativeEngine engine = new NativeEngine();
        AndroidNativePlayer player = newPlayer(activity, engine);
        GLRenderer renderer = player.view.renderer;
        // Before onSurfaceCreated this returns at once without a frame; if it looped, the test
        // would hang here.
        renderer.onDrawFrame(null);
        assertEquals(0, engine.frames);

        renderer.onSurfaceCreated(null, null);
        Thread thread = drawFrames(renderer, engine);
        player.pause();
        assertEnds(thread);

        player.resume();
        // The view's resume work must run on the GL thread before a new loop starts.
        drainGLThread(player.view);
        thread = drawFrames(renderer, engine);
        // Losing the surface ends the loop; surfaceCreated below lets frames start again without a
        // new onSurfaceCreated.
        player.view.surfaceDestroyed(player.view.getHolder());
        assertEnds(thread);

        player.view.surfaceCreated(player.view.getHolder());
        thread = drawFrames(renderer, engine);
        player.destroy();
        assertEnds(thread);
        drainGLThread(player.view);
        int frames = engine.frames;
        // After destroy, a call renders no frame at all.
        renderer.onDrawFrame(null);
        assertEquals(frames, engine.frames);
    }

    @Test
    public void leavingTheWindowEndsTheRenderLoop() throws Exception {
        // visible() puts the content in a window, so removing the view later runs
        // onDetachedFromWindow.
        Activity shown = Robolectric.buildActivity(Activity.class).create().visible().get();
        FrameLayout container = new FrameLayout(shown);
        shown.setContentView(container);
        NativeEngine engine = new NativeEngine();
        AndroidNativePlayer player = newPlayer(shown, engine);
        player.attachTo(container);
        player.view.renderer.onSurfaceCreated(null, null);

        Thread thread = drawFrames(player.view.renderer, engine);
        // Detaching sets the stop request, which is expected to end the loop.
        container.removeView(player.view);
        assertEnds(thread);
    }

    @Test
    public void surfaceSizeReachesEngineUntilContextLost() throws Exception {
        AndroidNativePlayer player = newPlayer(activity, new NativeEngine());
        player.view.renderer.onSurfaceChanged(null, 320, 480);
        player.destroy();
        drainGLThread(player.view);
        // Sent after the context is lost, so no second onSurfaceChanged line is expected.
        player.view.renderer.onSurfaceChanged(null, 640, 960);

        // The engine's line is width and height, then the display's real size and its density,
        // built here the same way.
        String size = Arrays.toString(DisplayUtil.getDisplayInfo(activity))
                + " " + activity.getResources().getDisplayMetrics().density;
        assertEquals(List.of("start null", "onSurfaceChanged 320 480 " + size, "onContextLost"), engineLog());
    }

    private static MotionEvent twoPointers(long time, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        // Id 3 at index 1 makes ids differ from indexes, so the log shows which one the engine
        // gets.
        properties[1].id = 3;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Down time 1000 ms and two pointers; the event time reaches the engine in seconds.
        return MotionEvent.obtain(1000, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchReachesEngineWithFoldedActionsAndPointerIds() {
        View view = newPlayer(activity, new NativeEngine()).view;
        // An event time of 1500 ms reaches the engine as 1.5.
        view.dispatchTouchEvent(MotionEvent.obtain(1000, 1500, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // MOVE keeps action 2 and lists both pointers by id, 0 and 3.
        view.dispatchTouchEvent(twoPointers(1600, MotionEvent.ACTION_MOVE, 11, 21, 30, 40));
        // POINTER_UP at index 1 is expected to fold to action 1, ACTION_UP, carrying only the
        // lifting pointer: id 3 at 30, 40.
        view.dispatchTouchEvent(twoPointers(1700,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 11, 21, 30, 40));

        assertEquals(List.of("start null",
                "onTouch 0 [0] [10.0] [20.0] 1.5",
                "onTouch 2 [0, 3] [11.0, 30.0] [21.0, 40.0] 1.6",
                "onTouch 1 [3] [30.0] [40.0] 1.7"), engineLog());
    }
}
