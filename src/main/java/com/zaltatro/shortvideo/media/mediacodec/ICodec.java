package com.zaltatro.shortvideo.media.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;

import java.nio.ByteBuffer;

/**
 * A decoder with MediaCodec's buffer protocol (MediaCodec itself or the FFmpeg one).
 */
public interface ICodec {
    void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);

    void start();

    void stop();

    void release();

    void flush();

    @Deprecated
    ByteBuffer[] getInputBuffers();

    @Deprecated
    ByteBuffer[] getOutputBuffers();

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    int dequeueInputBuffer(long timeoutUs);

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs);

    MediaFormat getOutputFormat();

    void releaseOutputBuffer(int index, boolean render);

    void setFormatChangedCallback(IFormatChangedCallback callback);
}
