package com.zaltatro.android.app.msgchat.state;

import com.zaltatro.common.msgcenter.entity.MsgTags;

/**
 * 聊天会话的状态：会话 tag，以及现在能否聊天。
 */
public interface ChatState {

    boolean isChatAvailable();

    String getChatTag();

    /** 会话对方（或群）的 id，取自 tag；取不出时为 -1 */
    default int getChatTargetId() {
        return MsgTags.parseIdFromTag(getChatTag());
    }

    default boolean isSpecialChat() {
        return false;
    }
}
