package com.zaltatro.ktv.android.protocol.kugou.entity;

/**
 * 合唱歌词里的一段：开始与结束时间（歌词时间，毫秒）。
 */
public class Section {

    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
