package com.zaltatro.android.app.msgchat.state;

import com.zaltatro.common.msgcenter.entity.MsgTags;

/**
 * 与官方/特殊账号的会话（匿名类型 1），tag 为 "mchat:对方id"。
 */
public class SpecialChatState implements ChatState {
    private final long targetId;

    public SpecialChatState(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public boolean isChatAvailable() {
        return targetId > 0;
    }

    @Override
    public String getChatTag() {
        return MsgTags.buildTypedChatTag(0, targetId, 1);
    }

    @Override
    public boolean isSpecialChat() {
        return true;
    }
}
