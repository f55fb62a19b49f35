package com.zaltatro.shortvideo.media.record.codec;

/**
 * An audio encoder fed with PCM frames; the encoded data goes to its listener.
 */
public interface IAudioEncoder {
    void init();

    void setEncodeListener(IHardAudioEncodeListener listener);

    void encodeAudioFrame(byte[] dataBuffer, long timeStamp);

    void release();
}
