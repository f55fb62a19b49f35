/*
 * Contract for one media part: its duration and removal flag.
 */
package com.dalvatec.record.video.entity;

public interface IMediaPart {
    public int getDuration();   // 获取MediaPart的时长
    public boolean isRemove();  // 判断MediaPart是否要被删除
}
