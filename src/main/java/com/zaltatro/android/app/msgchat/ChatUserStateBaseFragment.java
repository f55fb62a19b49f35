/*
 * Base for chat screens that pick a ChatState from session info and delegate tag, target id and
 * availability queries to it, using defaults while no state is set. It converts message entities
 * to UI entities, choosing the revenue variant for messages that RevenueMsgUtils recognises. It
 * also keeps a pending counter for the RevenueChatHost contract.
 */
package com.zaltatro.android.app.msgchat;

import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.revenuechat.RevenueChatHost;
import com.zaltatro.android.app.msgchat.revenuechat.entity.RevenueChatMsgEntity;
import com.zaltatro.android.app.msgchat.state.ChatState;
import com.zaltatro.android.app.msgchat.state.GroupChatState;
import com.zaltatro.android.app.msgchat.state.SpecialChatState;
import com.zaltatro.android.app.msgchat.state.UserChatState;
import com.zaltatro.android.msgcenter.converter.RevenueMsgUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.commonui.ChatSessionInfo;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据会话信息选择聊天状态的基类
 */
public abstract class ChatUserStateBaseFragment<T extends ChatInputBar> extends ChatBaseFragment<ChatInputBar> implements ChatState, RevenueChatHost {

    protected ChatState chatStateHandler; // 聊天状态
    /**
     * Starts as "chat2:" and is replaced with the chosen state's tag by applyChatState.
     */
    protected String chatKeyPrefix = "chat2:"; // 聊天标识前缀

    private boolean specialFlag = false;

    protected void applyChatState(ChatSessionInfo table) {
        // chatType 1 takes priority over a group id. For example, chatType 1 with groupId 5 yields
        // a special chat. A positive groupId otherwise selects a group chat, and anything else
        // becomes a one-to-one chat with the current user.
        if (table.chatType == 1) {
            setChatState(new SpecialChatState(table.targetId));
            specialFlag = true;
        } else if (table.groupId > 0) {
            setChatState(new GroupChatState(table.groupId));
        } else {
            setChatState(new UserChatState(UserEnvironment.getUserId(), table.targetId));
        }
        // Runs after the state is set, so it stores the new state's tag instead of the default.
        chatKeyPrefix = getChatTag();
    }

    // 设置会话状态
    public void setChatState(ChatState state) {
        this.chatStateHandler = state;
    }

    @Override
    public boolean isChatAvailable() {
        // With no state set yet, chat counts as available.
        return chatStateHandler == null || chatStateHandler.isChatAvailable();
    }

    @Override
    public String getChatTag() {
        if (chatStateHandler != null) {
            return chatStateHandler.getChatTag();
        }
        return "";
    }

    @Override
    public int getChatTargetId() {
        if (chatStateHandler != null) {
            // The target id is parsed back out of the state's tag; it is 0 when no state is set.
            return MsgTags.parseIdFromTag(chatStateHandler.getChatTag());
        }
        return 0;
    }

    @Override
    public boolean isSpecialChat() {
        return specialFlag;
    }

    /**
     * Converts message entities to UI entities.
     */
    protected List<ChatMsgEntityForUI> toUiEntityList(List<MsgEntity> list) {
        if (list != null && list.size() > 0) {
            List<ChatMsgEntityForUI> newList = new ArrayList<>(list.size());
            for (MsgEntity entity : list) {
                newList.add(toUiEntity(entity));
            }
            return newList;
        }
        // A null or empty input yields a new empty list, never null. The same holds for
        // toUiEntities.
        return new ArrayList<>(1);
    }

    /**
     * Converts message entities to UI entities.
     */
    public List<ChatMsgEntityForUI> toUiEntities(MsgEntity[] array) {
        if (array != null && array.length > 0) {
            List<ChatMsgEntityForUI> newList = new ArrayList<>(array.length);
            for (MsgEntity entity : array) {
                newList.add(toUiEntity(entity));
            }
            return newList;
        }
        return new ArrayList<>(1);
    }

    private ChatMsgEntityForUI toUiEntity(MsgEntity sourceEntity) {
        if (RevenueMsgUtils.isChatMessage(sourceEntity)) {
            return new RevenueChatMsgEntity(sourceEntity);
        } else {
            return new ChatMsgEntityForUI(sourceEntity);
        }
    }

    /**
     * Counter behind the pending calls below.
     */
    private int pendingCount = 0;

    /** 私信会话不在房间里 */
    @Override
    public long getRoomId() {
        return 0;
    }

    /** 会话不可用时不响应自己消息上的点击 */
    @Override
    public boolean isBusy() {
        return !isChatAvailable();
    }

    @Override
    public int getPendingCount() {
        return pendingCount;
    }

    @Override
    public void startPending() {
        pendingCount++;
    }

    @Override
    public void cancelPending() {
        // The count never goes below zero; cancelling at 0 does nothing.
        if (pendingCount > 0) {
            pendingCount--;
        }
    }

    @Override
    public void stopPending() {
        // Clears every outstanding pending start at once, unlike cancelPending.
        pendingCount = 0;
    }

    @Override
    public void leaveChat() {
        finish();
    }
}
