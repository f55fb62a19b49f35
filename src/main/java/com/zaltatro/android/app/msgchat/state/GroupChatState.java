package com.zaltatro.android.app.msgchat.state;

import com.zaltatro.common.msgcenter.entity.MsgTags;

/**
 * 群会话，tag 为 "gfm:群id"。
 */
public class GroupChatState implements ChatState {
    private final int groupId;

    public GroupChatState(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean isChatAvailable() {
        return groupId > 0;
    }

    @Override
    public String getChatTag() {
        return MsgTags.buildGfmTag(groupId);
    }
}
