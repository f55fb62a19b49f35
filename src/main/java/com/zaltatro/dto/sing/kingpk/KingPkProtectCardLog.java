package com.zaltatro.dto.sing.kingpk;

public class KingPkProtectCardLog {
    private String desc;
    private long time;
    private int num;

    public String getDesc() {
        return desc;
    }

    public long getTime() {
        return time;
    }

    public int getNum() {
        return num;
    }

}
