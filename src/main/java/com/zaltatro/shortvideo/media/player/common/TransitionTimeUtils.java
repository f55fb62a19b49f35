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

    /**
     * 第 index 段素材里的时间 pts（微秒，素材自己的时间）换成拼接后时间轴上的时间：该段在时间轴上的起点
     * （前面各段时长减去各自转场的重叠）加上 pts 离该段起播点 mStartTimeS 的距离。
     * 如前一段 3 s、转场 0.5 s，本段从素材的 1 s 起播，素材时间 1,200,000 us 换成 2,700,000 us。
     */
    public static long ptsToUnityPts(long pts, List<SourceInfo> sourceInfoList, int index) {
        if (sourceInfoList == null || index < 0 || index >= sourceInfoList.size()) {
            return pts;
        }
        double startS = 0;
        for (int i = 0; i < index; i++) {
            SourceInfo info = sourceInfoList.get(i);
            startS += info.mDurationS;
            if (info.mTransitionDurationS > 0) {
                startS -= info.mTransitionDurationS;
            }
        }
        long offsetUs = pts - (long) (sourceInfoList.get(index).mStartTimeS * 1000 * 1000);
        return (long) (startS * 1000 * 1000) + offsetUs;
    }

    /**
     * ptsToUnityPts 的反算：拼接时间轴上的时间 unityPts（微秒）落在第几段、对应该段素材里的时间；
     * 落在该段结尾与后一段的转场里时，同时给出后一段素材里的时间。超出总长时取最后一段的结尾，列表为空时为 null。
     */
    public static TransitionPts unityPtsToPts(long unityPts, List<SourceInfo> sourceInfoList) {
        if (sourceInfoList == null || sourceInfoList.isEmpty()) {
            return null;
        }
        long segmentStartUs = 0;
        int size = sourceInfoList.size();
        for (int i = 0; i < size; i++) {
            SourceInfo info = sourceInfoList.get(i);
            long durationUs = (long) (info.mDurationS * 1000 * 1000);
            long transitionUs = i < size - 1 && info.mTransitionDurationS > 0
                    ? (long) (info.mTransitionDurationS * 1000 * 1000) : 0;
            long segmentEndUs = segmentStartUs + durationUs;
            if (unityPts < segmentEndUs - transitionUs || i == size - 1) {
                TransitionPts pts = new TransitionPts();
                pts.videoIndex = i;
                pts.currentPtsUs = Math.min(unityPts, segmentEndUs) - segmentStartUs
                        + (long) (info.mStartTimeS * 1000 * 1000);
                pts.nextPtsUs = -1;
                return pts;
            }
            if (unityPts < segmentEndUs) {
                SourceInfo next = sourceInfoList.get(i + 1);
                TransitionPts pts = new TransitionPts();
                pts.videoIndex = i;
                pts.currentPtsUs = unityPts - segmentStartUs + (long) (info.mStartTimeS * 1000 * 1000);
                pts.nextPtsUs = unityPts - (segmentEndUs - transitionUs) + (long) (next.mStartTimeS * 1000 * 1000);
                return pts;
            }
            segmentStartUs = segmentEndUs - transitionUs;
        }
        return null;
    }
}
