package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.EGLContext;

/**
 * A video encoder fed with GL textures (hardware through MediaCodec, or software).
 */
public interface IVideoEncoder {
    /** Fills the stream's parameter sets; returns their state as the encoder reports it. */
    long getFormatInfo(byte[] sps, byte[] pps);

    /** Sets up the encoder's GL side, sharing textures with eglCtx. */
    void create(EGLContext eglCtx);

    void start();

    void encode(int textureId, float[] transform, long timestamp, byte[] extraData);

    void stop();

    boolean isReady();
}
