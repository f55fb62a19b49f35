/*
 * Gives one way to fetch MediaCodec input and output ByteBuffers by index across API levels. Below
 * API 21 it takes the codec's buffer arrays once in the constructor and indexes into them; from 21
 * on the arrays stay null and each call asks the codec for the buffer.
 */
package com.zaltatro.shortvideo.media.player.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

@TargetApi(16)
public class MediaCodecBufferCompatWrapper {
    final ByteBuffer[] mInputBuffers;
    final ByteBuffer[] mOutputBuffers;
    final MediaCodec mMediaCodec;

    public MediaCodecBufferCompatWrapper(MediaCodec codec) {
        mMediaCodec = codec;
        // Before API 21 codecs expose only whole buffer arrays, so they are fetched once here and
        // indexed by later calls.
        if (Build.VERSION.SDK_INT < 21) {
            mInputBuffers = codec.getInputBuffers();
            mOutputBuffers = codec.getOutputBuffers();
        } else {
            mInputBuffers = null;
            mOutputBuffers = null;
        }
    }

    /**
     * index is a buffer index handed out by the codec; on API 21 and later the codec itself
     * resolves it.
     */
    public ByteBuffer getInputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return mMediaCodec.getInputBuffer(index);
        } else {
            return mInputBuffers[index];
        }
    }

    public ByteBuffer getOutputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return mMediaCodec.getOutputBuffer(index);
        } else {
            return mOutputBuffers[index];
        }
    }
}
