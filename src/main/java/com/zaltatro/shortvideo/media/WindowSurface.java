package com.zaltatro.shortvideo.media;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * EGL window surface.
 */
public class WindowSurface extends EglSurfaceBase
{
    /**
     * The window surface.
     **/
    private Surface mSurface;
    /**
     * When true, release() also releases the Surface given to the constructor. When false, the
     * caller keeps ownership of it.
     */
    private boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * @param eglCore The EglCore
     * @param surface The window surface
     * @param releaseSurface Whether the surface should be release on destruction
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface)
    {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    /**
     * Associates an EGL surface with the SurfaceTexture.
     * @param eglCore The EglCore
     * @param surfaceTexture The SurfaceTexture
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture)
    {
        // mSurface stays null here, so release() leaves the SurfaceTexture alone and recreate()
        // throws.
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * Release the EGL surface.
     */
    public void release()
    {
        releaseEglSurface();
        if (mSurface != null)
        {
            if (mReleaseSurface)
            {
                mSurface.release();
            }

            // Cleared so that a later release() does not release the same Surface again.
            mSurface = null;
        }
    }

    /**
     * Recreate the EGLSurface, using the new EglBase. The caller should have already freed the old EGLSurface with releaseEglSurface().
     *
     * This is useful when we want to update the EGLSurface associated with a Surface.  For example, if we want to share with a different EGLContext,
     * which can only be done by tearing down and recreating the context.  (That's handled by the caller; this just creates a new EGLSurface for the
     * Surface we were handed earlier.)
     *
     * If the previous EGLSurface isn't fully destroyed, e.g. it's still lurking in the wrong EGLContext, that's okay.
     */
    public void recreate(EglCore newEglCore)
    {
        if (mSurface == null)
        {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }

        mEglCore = newEglCore;
        createWindowSurface(mSurface);
    }
}
