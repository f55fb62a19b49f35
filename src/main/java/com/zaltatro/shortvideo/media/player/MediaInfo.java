package com.zaltatro.shortvideo.media.player;

/**
 * Format of the frames a software decoder outputs (reported by native code on a format change):
 * the picture size and the size of the I420 luma plane (each chroma plane is a quarter of it).
 */
public class MediaInfo {
    public int width;
    public int height;
    public int planeSize;

    @Override
    public String toString() {
        return "MediaInfo{width=" + width + ", height=" + height + ", planeSize=" + planeSize + "}";
    }
}
