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

    /**
     * Takes over every value of other; the transforms are copied into this frame's own arrays,
     * while the face results and buffers are shared.
     */
    public void CopyInstance(MediaData other) {
        mTextureId = other.mTextureId;
        mTextureId1 = other.mTextureId1;
        mOutputTexture = other.mOutputTexture;
        mIsOESTexture = other.mIsOESTexture;
        System.arraycopy(other.mTransform, 0, mTransform, 0, mTransform.length);
        System.arraycopy(other.mTransform1, 0, mTransform1, 0, mTransform1.length);
        mDataCoordTransformType = other.mDataCoordTransformType;
        mWidth = other.mWidth;
        mHeight = other.mHeight;
        mStrideWidth = other.mStrideWidth;
        mStrideHeight = other.mStrideHeight;
        mRotateAngle = other.mRotateAngle;
        mTimestampMs = other.mTimestampMs;
        mSourceIndex = other.mSourceIndex;
        mCurrentFaceCount = other.mCurrentFaceCount;
        mFaceDetectResult = other.mFaceDetectResult;
        mInputYuvBuffer = other.mInputYuvBuffer;
        mOutputNV21Array = other.mOutputNV21Array;
        mOutputRgbaArray = other.mOutputRgbaArray;
    }
}
