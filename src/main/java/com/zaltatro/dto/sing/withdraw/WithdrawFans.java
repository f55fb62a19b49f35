package com.zaltatro.dto.sing.withdraw;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class WithdrawFans {
    private PlayerBase playerBase;
    private int kNum;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public int getkNum() {
        return kNum;
    }

}
