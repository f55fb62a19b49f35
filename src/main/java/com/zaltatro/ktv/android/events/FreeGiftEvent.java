package com.zaltatro.ktv.android.events;

public class FreeGiftEvent {
    private int count;
    public long giftId;
    public int giftNum;
    public String nickName;
    public int clipStart;
    public String giftName;
    public String giftImg;
    public int giftCount;
    public String senderName;
    public int comboType;
    public int type;
    private long bigGiftId;
    private long senderId;
    private long receiverId;

    public FreeGiftEvent(long giftId, int giftCount, String giftName, long bigGiftId) {
        this.giftId = giftId;
        this.giftCount = giftCount;
        this.count = giftCount;
        this.giftNum = giftCount;
        this.giftName = giftName;
        this.bigGiftId = bigGiftId;
    }

    public FreeGiftEvent(long giftId, int giftCount, String giftName, long senderId, long receiverId, String giftImg, int type) {
        this.giftId = giftId;
        this.giftCount = giftCount;
        this.count = giftCount;
        this.giftNum = giftCount;
        this.giftName = giftName;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.giftImg = giftImg;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getNickName() {
        return nickName;
    }

    public int getClipStart() {
        return clipStart;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getComboType() {
        return comboType;
    }

    public int getType() {
        return type;
    }

    public long getBigGiftId() {
        return bigGiftId;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

}
