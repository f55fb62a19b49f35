package com.zaltatro.common.msgcenter.helper;

/**
 * 某个 tag 的消息已读（EventBus）：列表页把这一行的未读数清零。
 */
public class MsgTagEvent {

    private final String tag;

    public MsgTagEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
