package com.zaltatro.shortvideo.media.process;

/**
 * Video stream format that the native extractor reports (getFormatInfoNative): size, rotation,
 * duration (ms), the H.264 parameter sets and the native codec context a decoder is created from.
 */
public class FormatInfo {
    public int width;
    public int height;
    public int rotateAngle;
    public long vidoeDuration;
    public byte[] sps;
    public byte[] pps;
    public long codecContext;

    @Override
    public String toString() {
        return "FormatInfo{width=" + width + ", height=" + height + ", rotateAngle=" + rotateAngle
                + ", vidoeDuration=" + vidoeDuration + "}";
    }
}
