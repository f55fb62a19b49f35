package com.zaltatro.shortvideo.media.process.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Receives a hardware encoder's output: its format once known, each encoded buffer, the end of
 * the stream and errors.
 */
public interface HardEncodeListener {
    void onEncoderFormatChanged(MediaFormat format);

    void onEncodeOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, long pts, long ptsNanos,
                              MediaFormat format);

    void onEndOfInputStream();

    void onError(long errorId, String errorMsg);
}
