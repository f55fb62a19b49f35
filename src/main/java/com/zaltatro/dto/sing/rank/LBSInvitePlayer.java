package com.zaltatro.dto.sing.rank;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class LBSInvitePlayer {
    private PlayerBase playerBase;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

}
