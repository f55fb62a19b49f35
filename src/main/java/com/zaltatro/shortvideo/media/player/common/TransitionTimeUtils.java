package com.zaltatro.shortvideo.media.player.common;

import com.zaltatro.svplayer.media.common.SourceInfo;

import java.util.List;

/**
 * 多段素材拼接后的时间轴：每段播放 mDurationS 秒，与后一段之间的转场（mTransitionDurationS）两段重叠播放。
 */
public class TransitionTimeUtils {

    /**
     * 拼接后的总时长（微秒）：各段时长之和减去段间转场的重叠，最后一段的转场没有后一段，不计。
     * 如 3 s 与 2.5 s 两段、第一段转场 0.5 s，总长 5,000,000 us。
     */
    public static long getTotalDuration(List<SourceInfo> sourceInfoList) {
        if (sourceInfoList == null) {
            return 0;
        }
        double totalS = 0;
        int size = sourceInfoList.size();
        for (int i = 0; i < size; i++) {
            SourceInfo info = sourceInfoList.get(i);
            totalS += info.mDurationS;
            if (i < size - 1 && info.mTransitionDurationS > 0) {
                totalS -= info.mTransitionDurationS;
            }
        }
        return (long) (totalS * 1000 * 1000);
    }
}
