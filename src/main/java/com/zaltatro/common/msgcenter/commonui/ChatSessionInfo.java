package com.zaltatro.common.msgcenter.commonui;

/**
 * 一个会话的类型与对象：chatType 1 为特殊（mchat）会话，groupId 大于 0 为群会话，否则为与 targetId 的私聊。
 */
public class ChatSessionInfo {
    public int chatType;
    public long targetId;
    public int groupId;

    public ChatSessionInfo(int chatType, long targetId, int groupId) {
        this.chatType = chatType;
        this.targetId = targetId;
        this.groupId = groupId;
    }
}
