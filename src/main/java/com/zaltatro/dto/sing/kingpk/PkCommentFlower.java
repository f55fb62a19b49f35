package com.zaltatro.dto.sing.kingpk;

public class PkCommentFlower {
    private int flowerNum;
    private long senderId;
    private boolean giftName;
    private int giftNum;
    private String giftImg;
    private long bigGiftId;
    private String senderName;
    private String receiverName;

    public int getFlowerNum() {
        return flowerNum;
    }

    public long getSenderId() {
        return senderId;
    }

    public boolean getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public long getBigGiftId() {
        return bigGiftId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

}
