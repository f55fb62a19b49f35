package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class SignTaskItemInfo {
    private List goldCoins;
    private long dateTime;

    public List getGoldCoins() {
        return goldCoins;
    }

    public long getDateTime() {
        return dateTime;
    }

}
