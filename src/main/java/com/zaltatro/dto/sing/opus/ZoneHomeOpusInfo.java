package com.zaltatro.dto.sing.opus;

public class ZoneHomeOpusInfo {
    private OpusBaseInfo baseInfo;
    private String ktvOpusName;
    private boolean songId;
    private String albumnURL;
    private int isPrivateOpus;
    private int listenNum;
    private int praiseNum;
    private int commentNum;

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getKtvOpusName() {
        return ktvOpusName;
    }

    public boolean getSongId() {
        return songId;
    }

    public String getAlbumnURL() {
        return albumnURL;
    }

    public int getIsPrivateOpus() {
        return isPrivateOpus;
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

}
