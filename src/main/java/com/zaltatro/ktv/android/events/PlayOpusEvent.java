package com.zaltatro.ktv.android.events;

public class PlayOpusEvent {
    private int comboType;
    private String senderName;
    private int giftCount;
    private long giftId;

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

}
