/*
 * Describes one opus shown on a discovery page: distance, id, type, name, hash, author and entry
 * text and image. It exposes this through the KtvOpusInfo interface, whose getters return the
 * class's own fields. The author getters read playerBase and fall back to 0 or an empty string
 * when it is null. playerBase starts as a new PlayerBase, so the fallback applies only after
 * setPlayerBase(null).
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/**
 * 发现页的作品对象实体
 */
public class KtvLbsOpusInfo implements KtvOpusInfo {
    private int distance;//距离
    private long opusId;//作品Id
    private int opusType;//作品类型
    /**
     * Starts as a non-null placeholder, so getOpusName and getKtvOpusName return text before
     * setOpusName runs, unless null is set.
     */
    private String opusName="暂无数据";//歌曲作品的名称
    /**
     * 作品hash值
     */
    private String opusHash = "";
    private PlayerBase playerBase = new PlayerBase();
    /**
     * Neither entry field has a default, so both entry getters can return null.
     */
    private String entryContent;
    private String entryImg;

    public String getEntryContent() {
        return entryContent;
    }

    public void setEntryContent(String entryContent) {
        this.entryContent = entryContent;
    }

    public String getEntryImg() {
        return entryImg;
    }

    public void setEntryImg(String entryImg) {
        this.entryImg = entryImg;
    }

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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
        // Covers the case where setPlayerBase was given null, reporting 0 as the author id.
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
