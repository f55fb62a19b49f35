package com.zaltatro.dto.sing.opus;

public class SGetOpusInfo_V3 {
    private OpusBaseInfo baseInfo;
    private int commentNum;
    private int chorusNum;
    private int chorusPeopleNum;
    private int giftNum;
    private int praiseNum;
    private int isPrivateOpus;

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getChorusNum() {
        return chorusNum;
    }

    public int getChorusPeopleNum() {
        return chorusPeopleNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getIsPrivateOpus() {
        return isPrivateOpus;
    }

    public void setIsPrivateOpus(int isPrivateOpus) {
        this.isPrivateOpus = isPrivateOpus;
    }

}
