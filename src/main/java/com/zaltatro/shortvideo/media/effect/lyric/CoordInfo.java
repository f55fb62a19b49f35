package com.zaltatro.shortvideo.media.effect.lyric;

/**
 * Where one lyric word is drawn and when: its quad in GL coordinates, the part of the lyric
 * texture it samples, and its time window (ms).
 */
public class CoordInfo {
    public long mStartTime;
    public long mEndTime;
    public float mVertexCoordLeft;
    public float mVertexCoordRight;
    public float mVertexCoordTop;
    public float mVertexCoordDown;
    public float mTextureCoordLeft;
    public float mTextureCoordRight;
    public float mTextureCoordTop;
    public float mTextureCoordDown;

    public void copyValueFrom(CoordInfo other) {
        mStartTime = other.mStartTime;
        mEndTime = other.mEndTime;
        mVertexCoordLeft = other.mVertexCoordLeft;
        mVertexCoordRight = other.mVertexCoordRight;
        mVertexCoordTop = other.mVertexCoordTop;
        mVertexCoordDown = other.mVertexCoordDown;
        mTextureCoordLeft = other.mTextureCoordLeft;
        mTextureCoordRight = other.mTextureCoordRight;
        mTextureCoordTop = other.mTextureCoordTop;
        mTextureCoordDown = other.mTextureCoordDown;
    }
}
