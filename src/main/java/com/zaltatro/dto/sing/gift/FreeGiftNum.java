package com.zaltatro.dto.sing.gift;

public class FreeGiftNum {
    private int num;
    private long giftId;

    public int getNum() {
        return num;
    }

    public long getGiftId() {
        return giftId;
    }

}
