/*
 * Implements the audio encoder interface with empty methods: it keeps only the output format given
 * to its constructor, and init, listener registration, frame encoding and release do nothing.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.media.MediaFormat;

/**
 * 软件编码方式
 */
public class SoftAudioEncoder implements IAudioEncoder {
    private final MediaFormat mOutputFormat;

    public SoftAudioEncoder(MediaFormat outputFormat) {
        mOutputFormat = outputFormat;
    }

    @Override
    public void init() {

    }

    @Override
    public void setEncodeListener(IHardAudioEncodeListener listener) {

    }

    @Override
    public void encodeAudioFrame(byte[] dataBuffer, long timeStamp) {

    }

    @Override
    public void release() {

    }
}
