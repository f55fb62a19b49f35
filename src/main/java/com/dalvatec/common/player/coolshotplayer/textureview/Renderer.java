package com.dalvatec.common.player.coolshotplayer.textureview;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the frames of a GLTextureView on its GL thread.
 */
public interface Renderer {

    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    /** Returns whether the frame was drawn and is to be shown (swapped). */
    boolean onDrawFrame(GL10 gl);

    void onSurfaceDestroyed();
}
