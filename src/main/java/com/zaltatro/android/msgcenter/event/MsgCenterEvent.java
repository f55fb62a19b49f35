package com.zaltatro.android.msgcenter.event;

/**
 * 消息中心的事件（EventBus）：type 为事件种类（2 为从通知栏打开了该 tag 的消息），tag 为消息的 tag。
 */
public class MsgCenterEvent {
    public final int type;
    public final String tag;

    public MsgCenterEvent(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
