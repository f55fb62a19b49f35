package com.zaltatro.dto.sing.opus;

import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class ZoneHomeOpusInfo implements KtvOpusInfo {
    private OpusBaseInfo baseInfo;
    private int songId;
    private String albumnURL;
    private int isPrivateOpus;
    private int listenNum;
    private int praiseNum;
    private int commentNum;

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getKtvOpusName() {
        return baseInfo != null ? baseInfo.getOpusName() : "";
    }

    public int getSongId() {
        return songId;
    }

    public String getAlbumnURL() {
        return albumnURL;
    }

    public int getIsPrivateOpus() {
        return isPrivateOpus;
    }

    public void setIsPrivateOpus(int isPrivateOpus) {
        this.isPrivateOpus = isPrivateOpus;
    }

    public int getListenNum() {
        return listenNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getKtvOpusId() {
        return baseInfo != null ? baseInfo.getOpusId() : 0;
    }

    public String getKtvOpusHash() {
        return baseInfo != null ? baseInfo.getOpusHash() : "";
    }

    public long getKtvOpusAuthorId() {
        return baseInfo != null && baseInfo.getPlayer() != null ? baseInfo.getPlayer().getPlayerId() : 0;
    }

    public String getKtvOpusAuthorName() {
        return baseInfo != null && baseInfo.getPlayer() != null ? baseInfo.getPlayer().getNickname() : "";
    }

    public String getKtvOpusAuthorHeadUrl() {
        return baseInfo != null && baseInfo.getPlayer() != null ? baseInfo.getPlayer().getHeadImg() : "";
    }
}
