package com.zaltatro.ktv.android.sendgift.event;

/**
 * 送礼面板要用户先选收礼人（type 1：还没有收礼人）。
 */
public class ReceiverSelectEvent {
    public final int type;

    public ReceiverSelectEvent(int type) {
        this.type = type;
    }
}
