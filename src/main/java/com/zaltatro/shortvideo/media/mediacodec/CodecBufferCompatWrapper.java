package com.zaltatro.shortvideo.media.mediacodec;

import android.os.Build;

import java.nio.ByteBuffer;

/**
 * A codec's input and output buffers by index: fetched per index from API 21, else from the
 * arrays taken when the wrapper is made (made again after an output-buffers change).
 */
public class CodecBufferCompatWrapper {
    final ByteBuffer[] mInputBuffers;
    final ByteBuffer[] mOutputBuffers;
    final ICodec mCodec;

    public CodecBufferCompatWrapper(ICodec codec) {
        mCodec = codec;
        if (Build.VERSION.SDK_INT < 21) {
            mInputBuffers = codec.getInputBuffers();
            mOutputBuffers = codec.getOutputBuffers();
        } else {
            mInputBuffers = null;
            mOutputBuffers = null;
        }
    }

    public ByteBuffer getInputBuffer(int index) {
        return mInputBuffers != null ? mInputBuffers[index] : mCodec.getInputBuffer(index);
    }

    public ByteBuffer getOutputBuffer(int index) {
        return mOutputBuffers != null ? mOutputBuffers[index] : mCodec.getOutputBuffer(index);
    }
}
