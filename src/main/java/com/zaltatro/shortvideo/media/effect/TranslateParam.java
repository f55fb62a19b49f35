package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture translate intervals (ms) and the translate type (0..2) of each.
 */
public class TranslateParam extends BaseParam {
    public List<TranslateInternalParam> mTranslateInternalParamList = new ArrayList<>();

    public static class TranslateInternalParam {
        public float startTime = 0;
        public float endTime = 0;
        public int filterType = -1;
    }

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(TranslateParam param) {
        if (null == param) {
            return;
        }
        mTranslateInternalParamList.clear();
        if (null != param.mTranslateInternalParamList) {
            for (TranslateInternalParam src : param.mTranslateInternalParamList) {
                TranslateInternalParam dst = new TranslateInternalParam();
                dst.startTime = src.startTime;
                dst.endTime = src.endTime;
                dst.filterType = src.filterType;
                mTranslateInternalParamList.add(dst);
            }
        }
    }

    @Override
    public String toString() {
        return "TranslateParam{" + "mTranslateInternalParamList=" + mTranslateInternalParamList.size() + "}";
    }
}
