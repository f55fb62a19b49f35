package com.zaltatro.dto.sing.kingpk;

public class WaitToPkPlayerInfo {
    private int playerId;
    private int score;
    private String headImg;

    public int getPlayerId() {
        return playerId;
    }

    public int getScore() {
        return score;
    }

    public String getHeadImg() {
        return headImg;
    }

}
