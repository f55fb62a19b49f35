package com.zaltatro.dto.sing.kingpk;

public class ExpectedWaitingTime {
    private int second;
    private String[] contents;

    public int getSecond() {
        return second;
    }

    public String[] getContents() {
        return contents;
    }

}
