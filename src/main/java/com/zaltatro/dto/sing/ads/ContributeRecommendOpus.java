package com.zaltatro.dto.sing.ads;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

public class ContributeRecommendOpus {
    private OpusBaseInfo opusBaseInfo;
    private String albumURL;
    private int listenNum;
    private boolean contributed;
    private int recommendTime;
    private int praiseNum;
    private int giftNum;
    private int commentNum;
    private Object commentParam;

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public int getListenNum() {
        return listenNum;
    }

    public boolean isContributed() {
        return contributed;
    }

    public int getRecommendTime() {
        return recommendTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public Object getCommentParam() {
        return commentParam;
    }

}
