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

}
