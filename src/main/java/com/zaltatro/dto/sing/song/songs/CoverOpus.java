package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class CoverOpus {
    private int opusId;
    private PlayerBase playerBase;
    private int relation;
    private String opusName;
    private String opusHash;

    public int getOpusId() {
        return opusId;
    }

    public void setOpusId(int opusId) {
        this.opusId = opusId;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public int getRelation() {
        return relation;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

}
