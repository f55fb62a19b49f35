package com.zaltatro.dto.sing.news;

public class RelationSecond {
    private String sName;
    private boolean sBeyondF;

    public String getSName() {
        return sName;
    }

    public boolean getSBeyondF() {
        return sBeyondF;
    }

}
