package com.zaltatro.android.app.msgchat.state;

import com.zaltatro.common.msgcenter.entity.MsgTags;

/**
 * 两个用户之间的私聊，tag 为 "chat2:小id_大id"；双方 id 都有效时才能聊天。
 */
public class UserChatState implements ChatState {
    private final long myUserId;
    private final long targetUserId;

    public UserChatState(long myUserId, long targetUserId) {
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
    }

    @Override
    public boolean isChatAvailable() {
        return myUserId > 0 && targetUserId > 0 && myUserId != targetUserId;
    }

    @Override
    public String getChatTag() {
        return MsgTags.buildChatTag(myUserId, targetUserId);
    }
}
