package com.zaltatro.dto.sing.news.body;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class UnsupportMsg {
    private PlayerBase playerBase;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

}
