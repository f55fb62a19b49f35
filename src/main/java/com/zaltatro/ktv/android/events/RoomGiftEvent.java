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

}
