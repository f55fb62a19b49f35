package com.zaltatro.android.setting.event;

/**
 * 消息记录被清空：TYPE_CLEAR_ALL 清空了消息中心的所有记录。
 */
public class MsgClearEvent {

    public static final int TYPE_CLEAR_ALL = 1;

    private final int type;

    public MsgClearEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
