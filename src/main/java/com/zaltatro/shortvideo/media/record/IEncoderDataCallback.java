package com.zaltatro.shortvideo.media.record;

/**
 * Receives each encoded video frame (or, from the soft encoder, each converted frame) with its
 * size, pixel format, orientation, mirroring and timestamp.
 */
public interface IEncoderDataCallback {
    void encoderDataCallback(byte[] data, int w, int h, int format, int orientation,
                             boolean flipHorizontal, long timeStamp);
}
