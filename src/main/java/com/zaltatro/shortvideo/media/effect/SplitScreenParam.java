package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Split screen of each source: how many parts, the anchor and the scale.
 */
public class SplitScreenParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public List<SplitScreenInternalParam> mSplitScreenInternalParamList = new ArrayList<>();

    public static class SplitScreenInternalParam {
        public int partCount = 1;
        public int anchorPointX = 0;
        public int anchorPointY = 0;
        public float scale = 1;
    }

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(SplitScreenParam param) {
        if (null == param) {
            return;
        }
        mSurfaceWidth = param.mSurfaceWidth;
        mSurfaceHeight = param.mSurfaceHeight;
        mSplitScreenInternalParamList.clear();
        if (null != param.mSplitScreenInternalParamList) {
            for (SplitScreenInternalParam src : param.mSplitScreenInternalParamList) {
                SplitScreenInternalParam dst = new SplitScreenInternalParam();
                dst.partCount = src.partCount;
                dst.anchorPointX = src.anchorPointX;
                dst.anchorPointY = src.anchorPointY;
                dst.scale = src.scale;
                mSplitScreenInternalParamList.add(dst);
            }
        }
    }

    @Override
    public String toString() {
        return "SplitScreenParam{" + "mSurfaceWidth=" + mSurfaceWidth + " " + "mSurfaceHeight=" + mSurfaceHeight + " " + "mSplitScreenInternalParamList=" + mSplitScreenInternalParamList.size() + "}";
    }
}
