package com.zaltatro.shortvideo.media.gles.core;

/**
 * An EGL display, context and surface driven from one GL thread.
 */
public interface IEglHelper {
    /** Makes the context (sharing with shareContext) and returns it. */
    EglContextWrapper start(EglContextWrapper shareContext);

    /** A window surface on a Surface or SurfaceTexture, made current. */
    boolean createSurface(Object surface);

    /** A width x height offscreen (pbuffer) surface, made current. */
    boolean createOffscreenSurface(int width, int height);

    boolean makeCurrent();

    /** Keeps the context current with no surface. */
    void makeNoSurface();

    boolean swap();

    /** Time (ns) the consumer of the window surface stamps on the next swapped frame. */
    void setPresentationTime(long nsecs);

    void destroySurface();

    void finish();
}
