package com.zaltatro.dto.sing.opus;

public class ShareGiftInfo {
    private int status;
    private ShareGift shareGift;

    public int getStatus() {
        return status;
    }

    public ShareGift getShareGift() {
        return shareGift;
    }

}
