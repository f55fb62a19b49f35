package com.zaltatro.dto.sing.news;

public class RelationSecond {
    private String sName;
    private int sBeyondF;

    public String getsName() {
        return sName;
    }

    public int getsBeyondF() {
        return sBeyondF;
    }

}
