package com.zaltatro.dto.sing.opus;

public class ShareGiftInfo {
    private int status;
    private Object shareGift;

    public int getStatus() {
        return status;
    }

    public Object getShareGift() {
        return shareGift;
    }

}
