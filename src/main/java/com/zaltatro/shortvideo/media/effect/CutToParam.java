package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Transition intervals (seconds) and the transition type of each.
 */
public class CutToParam extends BaseParam {
    public List<CutToInternalParam> mCutToInternalParams = new ArrayList<>();

    public static class CutToInternalParam {
        public float startTime = 0;
        public float endTime = 0;
        public int filterType = -1;
    }

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(CutToParam param) {
        if (null == param) {
            return;
        }
        mCutToInternalParams.clear();
        if (null != param.mCutToInternalParams) {
            for (CutToInternalParam src : param.mCutToInternalParams) {
                CutToInternalParam dst = new CutToInternalParam();
                dst.startTime = src.startTime;
                dst.endTime = src.endTime;
                dst.filterType = src.filterType;
                mCutToInternalParams.add(dst);
            }
        }
    }

    @Override
    public String toString() {
        return "CutToParam{" + "mCutToInternalParams=" + mCutToInternalParams.size() + "}";
    }
}
