package com.zaltatro.ktv.android.playopus.event;

/**
 * 当前用户赞了（type 为 1）或取消赞（其他值）当前作品。
 */
public class PraiseChangedEvent {

    public final int type;

    public PraiseChangedEvent(int type) {
        this.type = type;
    }
}
