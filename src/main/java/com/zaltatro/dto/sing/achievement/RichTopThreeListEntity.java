package com.zaltatro.dto.sing.achievement;

public class RichTopThreeListEntity {
    private int rank;
    private String headImg;
    private String nickName;
    private int sex;
    private double spend;
    private long playerId;

    public int getRank() {
        return rank;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public double getSpend() {
        return spend;
    }

    public long getPlayerId() {
        return playerId;
    }

}
