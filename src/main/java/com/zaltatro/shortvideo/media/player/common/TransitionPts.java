package com.zaltatro.shortvideo.media.player.common;

/**
 * 拼接时间轴上一个时间对应的素材位置：第几段（videoIndex）、该段素材里的时间（currentPtsUs），
 * 落在与后一段的转场里时后一段素材里的时间（nextPtsUs，否则 -1）。
 */
public class TransitionPts {
    public int videoIndex;
    public long currentPtsUs;
    public long nextPtsUs = -1;

    @Override
    public String toString() {
        return "[" + videoIndex + "," + currentPtsUs + "," + nextPtsUs + "]";
    }
}
