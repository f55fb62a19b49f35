package com.zaltatro.dto.sing.gift;

import java.util.List;

public class GiftStorageList {
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }
}
