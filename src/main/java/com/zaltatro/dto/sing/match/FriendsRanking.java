package com.zaltatro.dto.sing.match;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class FriendsRanking {
    private long opusId;
    private String opusName;
    private String opusHash;
    private PlayerBase playerBase;

    public long getOpusId() {
        return opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

}
