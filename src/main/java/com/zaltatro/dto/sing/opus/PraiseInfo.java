package com.zaltatro.dto.sing.opus;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class PraiseInfo implements IKRoomUsers {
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

    @Override
    public long getUserId() {
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public long getOriUserId() {
        return 0;
    }

    @Override
    public String getUserName() {
        return playerBase != null ? playerBase.getNickname() : null;
    }

    @Override
    public String getUserAvatar() {
        return playerBase != null ? playerBase.getHeadImg() : null;
    }
}
