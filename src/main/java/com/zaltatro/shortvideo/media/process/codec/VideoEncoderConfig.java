package com.zaltatro.shortvideo.media.process.codec;

/**
 * Size, bit rate (bit/s) and frame rate of a video encode; one key frame a second.
 */
public class VideoEncoderConfig {
    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private int mFrameRate;

    public void setEncodeSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }
}
