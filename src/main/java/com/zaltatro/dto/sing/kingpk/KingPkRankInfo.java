package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class KingPkRankInfo {
    private PlayerBase playerBase;
    private List playerBaseList;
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
