package com.zaltatro.android.app.msgchat.revenuechat.entity;

import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * 与歌手的会话（tag "singer:对方id"）里的一条消息。
 */
public class RevenueChatMsgEntity extends ChatMsgEntityForUI {

    public RevenueChatMsgEntity(MsgEntity msgEntity) {
        super(msgEntity);
    }
}
