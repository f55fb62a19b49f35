package com.zaltatro.dto.sing.news;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class ApplyMessageList {
    private List<ApplyMessage> messages;
    private int hasNext;

    public List<ApplyMessage> getMessages() {
        return messages;
    }

    public int getHasNext() {
        return hasNext;
    }

    public static class ApplyMessage {
        private PlayerBase playerBaseV2;
        private long msgId;
        private String business;
        private long createTime;

        public PlayerBase getPlayerBaseV2() {
            return playerBaseV2;
        }

        public long getMsgId() {
            return msgId;
        }

        public String getBusiness() {
            return business;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
