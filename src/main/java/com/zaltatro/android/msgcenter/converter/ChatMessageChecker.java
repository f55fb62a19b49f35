/*
 * Decides whether a message is a chat message from its tag prefix and its msgtype.
 */
package com.zaltatro.android.msgcenter.converter;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

public class ChatMessageChecker {
    public static boolean isChatMessage(MsgEntity entity) {
        // A null entity or tag throws a NullPointerException. A tag such as "chat2:42" counts only
        // when msgtype is 5.
        return (entity.tag.startsWith("mchat:") ||
                entity.tag.startsWith("chat2:") ||
                entity.tag.startsWith("singer:")) && entity.msgtype == 5;
    }
}
