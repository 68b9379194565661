/*
 * Lists the GLSurfaceView calls GLRenderer makes on its view; GLView meets it through the methods
 * it inherits from GLSurfaceView and declares none of them itself.
 */
package org.egret.runtime.core;

import android.opengl.GLSurfaceView;

/**
 * The GLSurfaceView methods that GLRenderer calls on its view.
 */
interface EGLView {
    void setEGLContextClientVersion(int version);

    void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize);

    void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory);

    void setRenderer(GLSurfaceView.Renderer renderer);

    void setRenderMode(int renderMode);

    void queueEvent(Runnable r);
}
