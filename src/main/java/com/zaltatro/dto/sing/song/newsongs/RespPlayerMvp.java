package com.zaltatro.dto.sing.song.newsongs;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class RespPlayerMvp {
    private PlayerBase playerBase;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

}
