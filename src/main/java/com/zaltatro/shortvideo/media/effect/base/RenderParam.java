package com.zaltatro.shortvideo.media.effect.base;

/**
 * Per-frame values of a native render call: the frame time and face landmarks
 * (interleaved x,y, pointCount points a face).
 */
public class RenderParam {
    public long pts;
    public int faceCount;
    public int pointCount;
    public float[] facePoints;
}
