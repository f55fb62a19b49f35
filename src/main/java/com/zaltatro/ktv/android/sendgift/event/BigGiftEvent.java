package com.zaltatro.ktv.android.sendgift.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 大礼物资源下载状态变化：state 0 下载中，1 完成，2 下载失败，-1 资源无效已重置
 */
public class BigGiftEvent extends BaseEvent {
    public int giftId;
    public int state;

    public BigGiftEvent(int giftId) {
        this(giftId, -1);
    }

    public BigGiftEvent(int giftId, int state) {
        this.giftId = giftId;
        this.state = state;
    }
}
