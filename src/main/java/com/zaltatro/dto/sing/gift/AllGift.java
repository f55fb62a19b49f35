package com.zaltatro.dto.sing.gift;

import java.util.ArrayList;
import java.util.List;

public class AllGift {
    // GiftListProtocol pads the tabs to three with new AllGift() and walks each tab's gifts,
    // so a tab without gifts holds an empty list (a null one failed every answer of fewer tabs)
    private List<Gift> giftList = new ArrayList<Gift>();
    private int isFree;
    private long time;
    private String title;

    public List<Gift> getGiftList() {
        return giftList;
    }

    public int getIsFree() {
        return isFree;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

}
