package com.zaltatro.dto.sing.news;

public class RelationSecond {
    private String sName;
    private boolean sBeyondF;

    public String getsName() {
        return sName;
    }

    public boolean getsBeyondF() {
        return sBeyondF;
    }

}
