package com.zaltatro.shortvideo.media.common;

import com.zaltatro.shortvideo.media.effect.FaceDetectResult;

import java.nio.ByteBuffer;

/**
 * One frame as it passes through a filter chain: the texture that holds it (each filter replaces
 * mTextureId with its output), its size, time, rotation, the transform of an OES source, face
 * detection results, and the buffers a transcode reads the pixels into.
 */
public class MediaData {
    public int mTextureId = -1;
    /** Second source of a two-input frame (split screen, up-down). */
    public int mTextureId1 = -1;
    public int mOutputTexture = -1;
    public boolean mIsOESTexture = false;
    public float[] mTransform = new float[16];
    public float[] mTransform1 = new float[16];
    /** 0: the source's texture coordinates are used as they are. */
    public int mDataCoordTransformType = 0;
    public int mWidth;
    public int mHeight;
    public int mStrideWidth;
    public int mStrideHeight;
    public int mRotateAngle;
    public long mTimestampMs;
    /** Index of the source (clip) this frame belongs to, -1 when unknown. */
    public int mSourceIndex = -1;
    public int mCurrentFaceCount;
    public FaceDetectResult[] mFaceDetectResult;
    public ByteBuffer mInputYuvBuffer;
    public byte[] mOutputNV21Array;
    public byte[] mOutputRgbaArray;
}
