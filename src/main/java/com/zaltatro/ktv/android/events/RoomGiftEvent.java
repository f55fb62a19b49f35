package com.zaltatro.ktv.android.events;

public class RoomGiftEvent {
    private long opusId;
    private int giftNum;
    private int giftType;
    private String giftImage;
    private long receiverId;
    private long senderId;
    private String giftName;
    private int giftCount;
    private long giftId;
    private int giftPrice;
    private String senderName;
    private long bigGiftId;

    public RoomGiftEvent(long opusId, int giftCount, long giftId, String giftName, int giftNum, int giftType, int giftPrice, String senderName, long bigGiftId) {
        this.opusId = opusId;
        this.giftCount = giftCount;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.giftType = giftType;
        this.giftPrice = giftPrice;
        this.senderName = senderName;
        this.bigGiftId = bigGiftId;
    }

    public long getOpusId() {
        return opusId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public String getSenderName() {
        return senderName;
    }

    public long getBigGiftId() {
        return bigGiftId;
    }

}
