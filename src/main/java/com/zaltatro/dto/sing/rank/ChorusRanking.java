/*
 * Represents one chorus ranking entry and exposes it through the KtvOpusInfo interface. Opus id,
 * name and hash map straight from its fields, while author id, name and head image come from
 * playerBase. The chorus partner and listen count are held but play no part in the interface
 * methods.
 */
package com.zaltatro.dto.sing.rank;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/**
 * @Description:合唱榜实体
 */
public class ChorusRanking implements KtvOpusInfo {
    private PlayerBase playerBase;
    private long opusId;
    private int listenNum;
    private String opusDesc;
    private PlayerBase chorusPlayer;
    private String score;
    private String opusHash;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public String getOpusDesc() {
        return opusDesc;
    }

    public void setOpusDesc(String opusDesc) {
        this.opusDesc = opusDesc;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public String getOpusHash() {
        return opusHash;
    }

    /**
     * Declared after the accessors above but an ordinary field; getKtvOpusName returns it
     * unchanged.
     */
    private String opusName;

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Without a playerBase the author id falls back to 0 rather than throwing.
        if (playerBase != null) {
            return playerBase.getPlayerId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusName() {
        // No fallback here, so this can return null, unlike the author name and head URL methods
        // which return "".
        return opusName;
    }

    @Override
    public String getKtvOpusAuthorName() {
        if (playerBase != null) {
            return playerBase.getNickname();
        }
        return "";
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        // Reads only playerBase; chorusPlayer is never consulted, and a missing playerBase gives
        // "".
        if (playerBase != null) {
            return playerBase.getHeadImg();
        }
        return "";
    }
}
