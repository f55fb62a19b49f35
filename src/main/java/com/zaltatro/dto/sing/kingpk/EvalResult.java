package com.zaltatro.dto.sing.kingpk;

public class EvalResult {
    private String levelImg;
    private String winRate;
    private int score;
    private String desc;

    public String getLevelImg() {
        return levelImg;
    }

    public String getWinRate() {
        return winRate;
    }

    public int getScore() {
        return score;
    }

    public String getDesc() {
        return desc;
    }

}
