package com.zaltatro.dto.sing.withdraw;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class WithdrawOpusInfo {
    private String albumnURL;
    private PlayerBase player;
    private String opusName;
    private String score;

    public String getAlbumnURL() {
        return albumnURL;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getScore() {
        return score;
    }

}
