/*
 * Runs the native engine's frame loop on the GLSurfaceView render thread and forwards surface size
 * and touch input to it. The UI thread steers rendering through pauseRender, resumeRender,
 * destroyRender, setSurfaceWaiting and setStopRequested, which flip flags under lock and notify it
 * so that a frame loop sleeping in onDrawFrame wakes early. Engine pause, resume and context-loss
 * calls are queued onto the GL thread, so NativeEngine only sees lifecycle calls from that thread.
 * Frames stop until onSurfaceCreated clears surfaceWaiting.
 */
package org.egret.runtime.core;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.egret.util.DisplayUtil;
import org.egret.input.InputListener;

/**
 * Drives the native engine from the GLSurfaceView render thread. paused, surfaceWaiting and
 * destroyed are shared with the UI thread under lock. enginePaused and contextLost are only touched
 * in GL-thread callbacks and queued events.
 */
class GLRenderer implements GLSurfaceView.Renderer {

    private final NativeEngine engine;

    private final EGLView glView;

    private final View view;

    private final float density;

    /**
     * Guards paused, surfaceWaiting and destroyed, and is the monitor that onDrawFrame waits on
     * between frames.
     */
    private final Object lock = new Object();

    private boolean paused = false;

    private boolean enginePaused = false;
    private boolean destroyed = false;
    private boolean contextLost = false;
    private boolean surfaceWaiting = false;
    private final AtomicBoolean stopRequested = new AtomicBoolean();

    private long lastFrameTime;

    /**
     * Nanoseconds between frames: 16,666,666 at the default 60 fps.
     */
    private long frameIntervalNanos = 1000000000L / 60;

    private InputListener inputListener;


    /**
     * 构造函数
     *
     * @param nativeEngine 引擎
     * @param view         渲染视图
     */
    <GLViewC extends View & EGLView> GLRenderer(NativeEngine nativeEngine, GLViewC view) {
        this.density = view.getContext().getApplicationContext().getResources().getDisplayMetrics().density;
        this.engine = nativeEngine;
        this.glView = view;
        this.view = view;
        this.glView.setEGLContextClientVersion(2);
        view.setFocusableInTouchMode(true);

        // Asks for 8-bit red, green, blue and alpha channels, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        this.glView.setEGLContextFactory(new GLSurfaceView.EGLContextFactory() {
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
                int[] contextAttrs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
            }

            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {

                // Tells the engine its GL objects are gone before the context is destroyed, so
                // later draws and size reports are skipped.
                markContextLost();

                if (!egl.eglDestroyContext(display, context)) {
                    Log.e("EgretNative", "GLView.eglDestroyContext failed");
                }
            }
        });
        this.paused = false;
        // Holds back rendering until onSurfaceCreated runs.
        this.surfaceWaiting = true;
        this.lastFrameTime = System.nanoTime();
        this.glView.setRenderer(this);
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    private void reportSize(int width, int height) {

        // No size goes to the engine after the context is lost.
        if (contextLost) {
            return;
        }

        engine.onSurfaceChanged(width, height, DisplayUtil.getDisplayInfo(view.getContext()), density);

    }

    private void dispatchTouch(MotionEvent event) {
        final int action = event.getActionMasked();

        final int pointers = event.getPointerCount();

        if (pointers < 0) {
            return;
        }

        // Down and up events carry only the pointer at getActionIndex, while move and cancel carry
        // every pointer.
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_POINTER_UP) {

            int[] ids = new int[1];
            float[] xs = new float[1];
            float[] ys = new float[1];

            int i = event.getActionIndex();

            ids[0] = event.getPointerId(i);
            xs[0] = event.getX(i);
            ys[0] = event.getY(i);

            // action % 5 maps ACTION_POINTER_DOWN (5) to 0 and ACTION_POINTER_UP (6) to 1, the
            // same codes as ACTION_DOWN and ACTION_UP. The event time is converted from
            // milliseconds to seconds.
            engine.onTouch(action % 5, ids, xs, ys, event.getEventTime() / 1000.0);
        } else if (action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_CANCEL) {

            int[] ids = new int[pointers];
            float[] xs = new float[pointers];
            float[] ys = new float[pointers];

            for (int i = 0; i < pointers; i++) {
                ids[i] = event.getPointerId(i);
                xs[i] = event.getX(i);
                ys[i] = event.getY(i);
            }

            // ACTION_MOVE (2) and ACTION_CANCEL (3) pass through % 5 unchanged.
            engine.onTouch(action % 5, ids, xs, ys, event.getEventTime() / 1000.0);
        }
    }


    void setFrameRate(int frameRate) {
        if (frameRate < 1) {
            frameRate = 1;
        } else if (frameRate > 60) {
            frameRate = 60;
        }
        // The rate is clamped to 1..60 first, so for example 30 gives 33,333,333 ns and 0 gives
        // one second.
        frameIntervalNanos = (long) ((1.0 / frameRate) * 1000000000);
    }

    void onTouchEvent(MotionEvent event) {
        dispatchTouch(event);
        if (inputListener != null) {
            inputListener.onInput();
        }
    }

    void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Setting true wakes a frame loop sleeping in onDrawFrame so it sees the request and returns.
     */
    void setStopRequested(boolean stopRequested) {
        this.stopRequested.set(stopRequested);
        if (stopRequested) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    boolean isDestroyed() {
        synchronized (lock) {
            return destroyed;
        }
    }

    void pauseRender() {
        synchronized (lock) {
            paused = true;
        }
        // Stops continuous redraws. The notify below is still needed because an onDrawFrame
        // already running keeps the GL thread busy until it sees paused, and the queued
        // pauseEngine runs only after it returns.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                pauseEngine();
            }
        });
        synchronized (lock) {
            lock.notify();
        }
    }

    void setSurfaceWaiting(boolean surfaceWaiting) {
        synchronized (lock) {
            this.surfaceWaiting = surfaceWaiting;
        }
    }

    void resumeRender() {
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                resumeEngine();
            }
        });

        synchronized (lock) {
            // Cleared only after pauseEngine is queued, so the loop can resume while enginePaused
            // is still set. onDrawFrame returns at once until resumeEngine runs on the GL thread.
            paused = false;
            lock.notify();
        }
    }

    void destroyRender() {
        synchronized (lock) {
            // Also sets paused, so the running frame loop exits at its next check, while destroyed
            // blocks later draws.
            destroyed = true;
            paused = true;
        }

        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                markContextLost();
            }
        });

        synchronized (lock) {
            lock.notify();
        }


    }

    private void pauseEngine() {
        // While enginePaused is true, onDrawFrame returns at once. resumeEngine clears it.
        enginePaused = true;
        if (!contextLost) {
            engine.onPause();
        }
    }

    private void markContextLost() {
        if (!contextLost) {
            contextLost = true;
            engine.onContextLost();
        }
    }

    /**
     * True when the engine reports its final frame from renderFrame, or when there is no context
     * to draw into.
     */
    private boolean shouldStopRender() {
        if (contextLost)
            return true;
        return engine.renderFrame();
    }

    private void resumeEngine() {
        if (!contextLost) {
            engine.onResume();
        }
        enginePaused = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (contextLost || enginePaused)
            return;
        synchronized (lock) {
            if (paused || surfaceWaiting || destroyed)
                return;

        }
        // One onDrawFrame call can render many frames. It paces them with timed waits and returns
        // when a frame reports it is the last, a stop is requested, or the view is paused or its
        // surface is gone.
        boolean lastFrame = shouldStopRender();

        while (!stopRequested.get()) {
            final long now = System.nanoTime();

            final long dt = now - lastFrameTime;

            if (dt < frameIntervalNanos) {

                long sleepNs = frameIntervalNanos - dt;
                // Gaps of 1 ms or less are not waited out. For example, with a 16,666,666 ns
                // interval and 6,666,666 ns elapsed, the loop waits 10 ms, or less if another
                // thread notifies.
                if (sleepNs > 1000000L) {
                    try {
                        synchronized (lock) {
                            lock.wait(sleepNs / 1000000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            lastFrameTime = System.nanoTime();

            // The frame that returned true is followed by one paced wait before the loop exits, so
            // the next draw call keeps the interval.
            if (lastFrame)
                break;

            lastFrame = shouldStopRender();

            synchronized (lock) {
                // destroyed is not checked here because destroyRender sets paused along with it.
                if (paused || surfaceWaiting) {
                    break;
                }
            }
        }
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        reportSize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (lock) {
            surfaceWaiting = false;
            // Wakes a frame loop that may be waiting on the lock.
            lock.notify();
        }
    }
}
