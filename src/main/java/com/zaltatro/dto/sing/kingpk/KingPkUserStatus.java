package com.zaltatro.dto.sing.kingpk;

public class KingPkUserStatus {
    private int isFocus;
    private int isFriend;
    private int hasPraise;
    private int praiseNum;
    private int showPraise;
    private int isOnline;

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(int hasPraise) {
        this.hasPraise = hasPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShowPraise() {
        return showPraise;
    }

    public int getIsOnline() {
        return isOnline;
    }

}
