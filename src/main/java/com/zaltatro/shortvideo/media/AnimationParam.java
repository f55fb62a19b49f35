package com.zaltatro.shortvideo.media;

import com.zaltatro.shortvideo.media.effect.BaseParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker animation frames: the picture shown from startTime to endTime (ms), for a source.
 */
public class AnimationParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public List<AnimationInternalParam> mAnimationInternalParamList = new ArrayList<>();

    public static class AnimationInternalParam {
        public float startTime = -1;
        public float endTime = -1;
        public String path = null;
        public int sourceIndex = -1;
    }

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(AnimationParam param) {
        if (null == param) {
            return;
        }
        mSurfaceWidth = param.mSurfaceWidth;
        mSurfaceHeight = param.mSurfaceHeight;
        mAnimationInternalParamList.clear();
        if (null != param.mAnimationInternalParamList) {
            for (AnimationInternalParam src : param.mAnimationInternalParamList) {
                AnimationInternalParam dst = new AnimationInternalParam();
                dst.startTime = src.startTime;
                dst.endTime = src.endTime;
                dst.path = src.path;
                dst.sourceIndex = src.sourceIndex;
                mAnimationInternalParamList.add(dst);
            }
        }
    }

    @Override
    public String toString() {
        return "AnimationParam{" + "mSurfaceWidth=" + mSurfaceWidth + " " + "mSurfaceHeight=" + mSurfaceHeight + " " + "mAnimationInternalParamList=" + mAnimationInternalParamList.size() + "}";
    }
}
