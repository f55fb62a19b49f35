package com.zaltatro.dto.sing.opus;

public class ShareGift {
    private String giftUrl;

    public String getGiftUrl() {
        return giftUrl;
    }

}
