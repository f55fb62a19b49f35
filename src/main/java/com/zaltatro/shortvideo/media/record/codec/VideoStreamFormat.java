package com.zaltatro.shortvideo.media.record.codec;

/**
 * Format a video encoder is set up with: size, frame rate, bit rate and key frame interval
 * (frames).
 */
public class VideoStreamFormat {
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    public int gopSize;

    @Override
    public String toString() {
        return "VideoStreamFormat{width=" + width + ", height=" + height + ", frameRate=" + frameRate
                + ", bitRate=" + bitRate + ", gopSize=" + gopSize + "}";
    }
}
