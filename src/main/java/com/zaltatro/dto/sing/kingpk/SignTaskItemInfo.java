package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class SignTaskItemInfo {
    private List goldCoins;
    private String dateTime;

    public List getGoldCoins() {
        return goldCoins;
    }

    public String getDateTime() {
        return dateTime;
    }

}
