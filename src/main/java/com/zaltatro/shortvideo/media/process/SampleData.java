package com.zaltatro.shortvideo.media.process;

/**
 * One frame to encode: the texture (2D) with its transform, its size and the part to use, and its
 * time (ns).
 */
public class SampleData {
    public long mAndoridPtsNanos;
    public int mTextureId = -1;
    public float[] mTransform = new float[16];
    public int mWidth;
    public int mHeight;
    public int mClipWidth;
    public int mClipHeight;
}
