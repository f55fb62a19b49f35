package com.zaltatro.ktv.android.events.gift;

/**
 * 请求打开礼物面板并切到第 state 个标签 (-1 不指定).
 */
public class GiftPanelEvent {

    public final int state;

    public GiftPanelEvent(int state) {
        this.state = state;
    }
}
