package org.egret.runtime.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The game's GL view. GLSurfaceView waits for the GL thread when the surface goes and when the
 * view leaves its window, so the renderer's loop is ended first.
 */
public class GLView extends GLSurfaceView implements EGLView {

    GLRenderer renderer;

    GLView(Context context) {
        super(context);
        // Losing the context is final for the engine, so a pause keeps it where the device can.
        setPreserveEGLContextOnPause(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        renderer.onTouchEvent(event);
        return true;
    }

    /**
     * The context outlives a lost surface, so onSurfaceCreated does not come again when the
     * surface is back: frames go on from here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        renderer.setSurfaceWaiting(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderer.setSurfaceWaiting(true);
        super.surfaceDestroyed(holder);
    }

    @Override
    protected void onAttachedToWindow() {
        renderer.setStopRequested(false);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        renderer.setStopRequested(true);
        super.onDetachedFromWindow();
    }
}
