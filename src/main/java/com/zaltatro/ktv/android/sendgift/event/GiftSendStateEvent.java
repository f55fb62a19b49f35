package com.zaltatro.ktv.android.sendgift.event;

/**
 * 送礼状态变化: state 2 表示礼物已送出 (开始播放送礼动画队列), 其他值停止.
 */
public class GiftSendStateEvent {

    public final int state;

    public GiftSendStateEvent(int state) {
        this.state = state;
    }
}
