package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Background of each source: a picture or an RGB colour (0..1).
 */
public class GifBackParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public List<GifBackInternalParam> mGifBackInternalParamList = new ArrayList<>();

    public static class GifBackInternalParam {
        public String imagePath = null;
        public float[] RGB = null;
        public int sourceIndex = -1;
    }

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(GifBackParam param) {
        if (null == param) {
            return;
        }
        mSurfaceWidth = param.mSurfaceWidth;
        mSurfaceHeight = param.mSurfaceHeight;
        mGifBackInternalParamList.clear();
        if (null != param.mGifBackInternalParamList) {
            for (GifBackInternalParam src : param.mGifBackInternalParamList) {
                GifBackInternalParam dst = new GifBackInternalParam();
                dst.imagePath = src.imagePath;
                dst.RGB = null == src.RGB ? null : src.RGB.clone();
                dst.sourceIndex = src.sourceIndex;
                mGifBackInternalParamList.add(dst);
            }
        }
    }

    @Override
    public String toString() {
        return "GifBackParam{" + "mSurfaceWidth=" + mSurfaceWidth + " " + "mSurfaceHeight=" + mSurfaceHeight + " " + "mGifBackInternalParamList=" + mGifBackInternalParamList.size() + "}";
    }
}
