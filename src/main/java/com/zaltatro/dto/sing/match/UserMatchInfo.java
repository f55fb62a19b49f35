package com.zaltatro.dto.sing.match;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class UserMatchInfo {
    private PlayerBase playerBase;
    private int starNum;
    private String winRate;
    private int rank;
    private int totalNum;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getWinRate() {
        return winRate;
    }

    public int getRank() {
        return rank;
    }

    public int getTotalNum() {
        return totalNum;
    }

}
