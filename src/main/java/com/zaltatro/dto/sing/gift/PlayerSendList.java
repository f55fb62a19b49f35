package com.zaltatro.dto.sing.gift;

import java.util.List;

public class PlayerSendList {
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }
}
