/*
 * Contract for a media object built from parts, with a total duration.
 */
package com.dalvatec.record.video.entity;

import java.util.LinkedList;

public interface IMediaObject {
    public LinkedList<IMediaPart> getIMedaParts();    // 获取MediaPart
    public int getDuration();                          // 获取总时长
}
