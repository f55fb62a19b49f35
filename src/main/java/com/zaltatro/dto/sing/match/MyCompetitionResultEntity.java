package com.zaltatro.dto.sing.match;

public class MyCompetitionResultEntity {
    public int isFirst;
    private int result;
    private String yearMonth;
    private int gainStarNum;
    private int starNum;

    public int getIsFirst() {
        return isFirst;
    }

    public int getResult() {
        return result;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public int getGainStarNum() {
        return gainStarNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

}
