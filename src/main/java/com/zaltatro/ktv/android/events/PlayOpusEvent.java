package com.zaltatro.ktv.android.events;

public class PlayOpusEvent {
    private int comboType;
    private String senderName;
    private int giftCount;
    private long giftId;
    private long opusId;
    private String giftName;
    private int giftNum;
    private long bigGiftId;

    public PlayOpusEvent() {

    }

    public PlayOpusEvent(long opusId, int giftCount, long giftId, String giftName, int giftNum, long bigGiftId) {
        this.opusId = opusId;
        this.giftCount = giftCount;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.bigGiftId = bigGiftId;
    }

    public int getComboType() {
        return comboType;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public long getGiftId() {
        return giftId;
    }

    public long getOpusId() {
        return opusId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public long getBigGiftId() {
        return bigGiftId;
    }

}
