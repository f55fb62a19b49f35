package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class CoverOpus implements KtvOpusInfo {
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

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public long getKtvOpusAuthorId() {
        return playerBase == null ? 0 : playerBase.getPlayerId();
    }

    @Override
    public String getKtvOpusAuthorName() {
        return playerBase == null ? null : playerBase.getNickname();
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return playerBase == null ? null : playerBase.getHeadImg();
    }
}
