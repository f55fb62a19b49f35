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
        private Business business;
        private long createTime;

        public PlayerBase getPlayerBaseV2() {
            return playerBaseV2;
        }

        public long getMsgId() {
            return msgId;
        }

        public Business getBusiness() {
            return business;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /** The apply itself: who applied, for which relation, its state (0 pending, 1 agreed, 2 rejected, 3 expired). */
    public static class Business {
        private long applyPlayerId;
        private int applyStatus;
        private int applyType;
        private int relationType;
        private String birthday;
        private String message;
        private GiftInfo gift;

        public long getApplyPlayerId() {
            return applyPlayerId;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getApplyType() {
            return applyType;
        }

        public int getRelationType() {
            return relationType;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMessage() {
            return message;
        }

        public GiftInfo getGift() {
            return gift;
        }
    }
}
