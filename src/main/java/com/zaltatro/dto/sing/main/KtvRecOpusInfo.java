/*
 * Describes one recommended opus: id, type, listen count, name, hash and author. It exposes this
 * through KtvOpusInfo, whose getters return the matching fields. The author getters read
 * playerBase and fall back to 0 or an empty string when it is null. Because playerBase starts as a
 * new PlayerBase, the fallback is reached only after setPlayerBase(null).
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/**
 * 推荐作品的对象实体
 */
public class KtvRecOpusInfo implements KtvOpusInfo {
    private long opusId;//作品Id
    private int opusType;//作品类型
    /**
     * Starts at -1, so an instance whose count was never set reports -1 instead of 0 listeners.
     */
    private int listenNum=-1;//听过的人数
    /**
     * Non-null placeholder name, returned by both name getters until setOpusName replaces it.
     */
    private String opusName="暂无数据";//歌曲作品的名称
    /**
     * 作品hash值
     */
    private String opusHash = "";
    private PlayerBase playerBase = new PlayerBase();

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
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
    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }
    public String getOpusHash() {
        return opusHash;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Covers the case where setPlayerBase was given null, returning 0 as the author id.
        if (playerBase != null) {
            return playerBase.getPlayerId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusName() {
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
        if (playerBase != null) {
            return playerBase.getHeadImg();
        }
        return "";
    }
}
