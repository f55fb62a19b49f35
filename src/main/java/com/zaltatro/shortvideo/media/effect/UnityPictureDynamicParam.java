package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture animation of each source: type, speed and duration (ms).
 */
public class UnityPictureDynamicParam extends BaseParam {
    public List<UnityPictureDynamicInternalParam> mUnityPictureDynamicInternalParamList = new ArrayList<>();

    public static class UnityPictureDynamicInternalParam {
        public int type = 0;
        public int speed = 0;
        public long duration = 0;
    }

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(UnityPictureDynamicParam param) {
        if (null == param) {
            return;
        }
        mUnityPictureDynamicInternalParamList.clear();
        if (null != param.mUnityPictureDynamicInternalParamList) {
            for (UnityPictureDynamicInternalParam src : param.mUnityPictureDynamicInternalParamList) {
                UnityPictureDynamicInternalParam dst = new UnityPictureDynamicInternalParam();
                dst.type = src.type;
                dst.speed = src.speed;
                dst.duration = src.duration;
                mUnityPictureDynamicInternalParamList.add(dst);
            }
        }
    }

    @Override
    public String toString() {
        return "UnityPictureDynamicParam{" + "mUnityPictureDynamicInternalParamList=" + mUnityPictureDynamicInternalParamList.size() + "}";
    }
}
