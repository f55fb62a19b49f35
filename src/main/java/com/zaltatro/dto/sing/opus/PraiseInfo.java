package com.zaltatro.dto.sing.opus;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class PraiseInfo {
    private PlayerBase playerBase;
    private long praiseTime;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }

}
