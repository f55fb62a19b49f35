/*
 * Holds the ordered list of time-effect entries that UnityTimeEffectFilter scans for each frame.
 * Each entry has a start time, an end time and a filter type. copyValueFrom replaces the list with
 * new entry objects copied field by field, and toString lists every entry for logs.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

public class UnityTimeEffectParam extends BaseParam {

    /**
     * Package-private, so the filter and other code in this package read and fill it directly.
     * List order decides which entry wins when intervals overlap.
     */
    List<UnityTimeEffectInternalParam> mUnityTimeEffectInternalParams = new ArrayList<>();

    public static class UnityTimeEffectInternalParam {
        public float startTime; //时间特效区间起始时间
        public float endTime;   //时间特效区间终止时间
        public int filterType;  //时间特效类型
    }

    public void copyValueFrom(UnityTimeEffectParam param) {
        // Clearing first means a null source, or a source with a null list, leaves this list empty
        // rather than stale.
        mUnityTimeEffectInternalParams.clear();
        if (null != param && null != param.mUnityTimeEffectInternalParams) {
            for (int i = 0; i < param.mUnityTimeEffectInternalParams.size(); i++) {
                UnityTimeEffectInternalParam internalParam = param.mUnityTimeEffectInternalParams.get(i);
                // New entry objects, not shared references, so later edits to the source's entries
                // do not reach this copy.
                UnityTimeEffectInternalParam currentInternalParam = new UnityTimeEffectInternalParam();
                currentInternalParam.startTime = internalParam.startTime;
                currentInternalParam.endTime = internalParam.endTime;
                currentInternalParam.filterType = internalParam.filterType;
                mUnityTimeEffectInternalParams.add(currentInternalParam);
            }
        }
    }

    @Override
    public String toString() {
        // Entries are appended one after another, each field with a leading space, and nothing
        // marks where one entry ends.
        StringBuilder info = new StringBuilder();
        if (null != mUnityTimeEffectInternalParams) {
            for (int i = 0; i < mUnityTimeEffectInternalParams.size(); i++) {
                UnityTimeEffectInternalParam internalParam = mUnityTimeEffectInternalParams.get(i);
                info.append(" startTime=" + internalParam.startTime);
                info.append(" endTime=" + internalParam.endTime);
                info.append(" filterType= " + internalParam.filterType);
            }
        }
        return info.toString();
    }
}
