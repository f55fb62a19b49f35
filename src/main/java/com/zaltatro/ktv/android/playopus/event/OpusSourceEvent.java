package com.zaltatro.ktv.android.playopus.event;

/**
 * 当前作品的来源（4、6 为对方设置了不允许评论的来源）。
 */
public class OpusSourceEvent {

    public final int source;

    public OpusSourceEvent(int source) {
        this.source = source;
    }
}
