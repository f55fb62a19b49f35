package com.zaltatro.ktv.android.sendgift.glgift;

/**
 * 大礼物播放事件：开始、结束、准备失败、播放失败（礼物 id）。
 */
public interface AppDownloadNotification {
    void onGiftStart(int giftId);

    void onGiftEnd(int giftId);

    void onGiftPrepareFailed(int giftId);

    void onGiftFailed(int giftId);
}
