package com.zaltatro.dto.sing.match;

public class CompetitionResultEntity {
    private int result;
    private int starNum;
    private long createTime;

    public int getResult() {
        return result;
    }

    public int getStarNum() {
        return starNum;
    }

    public long getCreateTime() {
        return createTime;
    }

}
