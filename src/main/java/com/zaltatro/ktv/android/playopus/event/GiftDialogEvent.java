package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求房间页打开送礼面板: type 0 打开充值方式对话框, 其他值打开礼物面板.
 */
public class GiftDialogEvent {

    public final int type;

    public GiftDialogEvent(int type) {
        this.type = type;
    }
}
