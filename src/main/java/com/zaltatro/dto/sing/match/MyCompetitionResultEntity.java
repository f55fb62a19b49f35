package com.zaltatro.dto.sing.match;

public class MyCompetitionResultEntity {
    /** Set by the results page: the first row of its month group (not sent by the server). */
    public boolean isFirst;
    private int result;
    private String yearMonth;
    private int gainStarNum;
    private int starNum;

    public boolean getIsFirst() {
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
