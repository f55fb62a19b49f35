/*
 * Holds the settings of one media clip as public fields, such as its path, timing, transition,
 * decoder choice and load flags, plus a module id and a free-flow flag behind accessors.
 */
package com.zaltatro.svplayer.media.common;

import android.text.TextUtils;

public class SourceInfo {
    /**
     * Starts as an empty string, so toString prints nothing after its label, unlike mSourcePath,
     * which starts as null.
     */
    public String videoId="";
    public int index;
    public String mSourcePath;
    public int meidaType = 0; // 媒体类型
    public float mStartTimeS;
    public float mDurationS;
    public float mTransitionDurationS = 0;
    public int mTransitionType = -1; //当前素材结尾与后一个素材转场类型(-1 表示无)
    public boolean mIsyclePlay = false;
    public boolean useMediacodec = true;
    public float mTatalStartTimeS = 0;
    public float mTatalEndTimeS = 0;
    public int mExtratorError = 0;
    public boolean canLoadResouce = true;
    public boolean hasCallCanLoadResouce = false;
    public int mDecoderType = 0;
    private int mModuleId = 0;
    private boolean isUseFreeFlow = false;

    public boolean isUseFreeFlow() {
        return isUseFreeFlow;
    }

    public void setUseFreeFlow(boolean useFreeFlow) {
        isUseFreeFlow = useFreeFlow;
    }

    @Override
    public String toString() {
        String info = "";

        // Only index, videoId and mSourcePath go into the text; timing and flags are left out.
        info += " index:"+index;
        info += " videoId:"+videoId;
        info += " mSourcePath:"+mSourcePath;

        return info;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SourceInfo))
            return false;
        SourceInfo info= (SourceInfo) obj;

        // Equality needs the same index and the same path, so one file placed at two positions
        // gives two unequal entries, while entries differing only in videoId, timing or flags are
        // equal.
        if(!info.mSourcePath.equals(mSourcePath)||info.index!=index){
            return false;
        }

        return true;
    }


    /**
     * The hash is index + pathHash * 100, so index 2 with a path hash of 5 gives 502. videoId is
     * ignored, matching equals. A null mSourcePath gives a path hash of 0.
     */
    @Override
    public int hashCode() {
        return index + (mSourcePath == null ? 0 : mSourcePath.hashCode()) * 100;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public void setModuleId(int mModuleId) {
        this.mModuleId = mModuleId;
    }

    public int getDecoderType() {
        return mDecoderType;
    }

    public void setDecoderType(int mDecoderType) {
        this.mDecoderType = mDecoderType;
    }
}
