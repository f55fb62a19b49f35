/*
 * Holds a list of chat bubble message strings behind a plain getter and setter; the list is null
 * until it is set.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

/**
 * Describe: [KingPk聊天配置]
 */
public class KingPkChatConfig {
    private List<String> chatBubbleMsg;

    public List<String> getChatBubbleMsg() {
        return chatBubbleMsg;
    }

    public void setChatBubbleMsg(List<String> chatBubbleMsg) {
        this.chatBubbleMsg = chatBubbleMsg;
    }
}
