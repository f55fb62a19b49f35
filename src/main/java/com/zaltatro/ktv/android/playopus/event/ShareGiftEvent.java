package com.zaltatro.ktv.android.playopus.event;

/**
 * 分享得礼物：event为293时播放礼物特效。
 */
public class ShareGiftEvent {

    public int event;

    public ShareGiftEvent(int event) {
        this.event = event;
    }
}
