package com.zaltatro.dto.sing.gift;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class SelfDevote {
    private PlayerBase player;
    private String totalPriceStr;
    private int rank;

    public PlayerBase getPlayer() {
        return player;
    }

    public String getTotalPriceStr() {
        return totalPriceStr;
    }

    public int getRank() {
        return rank;
    }

}
