package com.zaltatro.dto.sing.news;

import java.util.List;

public class GiftInfo {
    private String giftUrl;
    private String giftName;
    private List giftPrices;
    private long giftId;

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public List getGiftPrices() {
        return giftPrices;
    }

    public long getGiftId() {
        return giftId;
    }

}
