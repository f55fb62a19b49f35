package com.zaltatro.ktv.android.song.entity;

import java.io.Serializable;

/**
 * 录音作品的剪辑范围（ms），随本地作品一起保存。
 */
public class TrimmingInfo implements Serializable {

    public long startTime;
    public long endTime;
}
