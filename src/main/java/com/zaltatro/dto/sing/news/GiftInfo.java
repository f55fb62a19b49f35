package com.zaltatro.dto.sing.news;

public class GiftInfo {
    private String giftUrl;
    private String giftName;
    private int giftPrices;
    private long giftId;

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPrices() {
        return giftPrices;
    }

    public long getGiftId() {
        return giftId;
    }

}
