package com.zaltatro.dto.sing.gift;

import java.util.List;

public class GiftList {
    private List<AllGift> list;

    public List<AllGift> getList() {
        return list;
    }

}
