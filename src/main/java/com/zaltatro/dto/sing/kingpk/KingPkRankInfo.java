package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class KingPkRankInfo {
    private PlayerBase playerBase;
    // Typed for Gson as KingPkRankList.rankDetail: the rank list reads these as DynamicRecommendPlayer
    private List<com.zaltatro.dto.sing.event.DynamicRecommendPlayer> playerBaseList;
    private int status;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public List getPlayerBaseList() {
        return playerBaseList;
    }

    public void setPlayerBaseList(List playerBaseList) {
        this.playerBaseList = playerBaseList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
