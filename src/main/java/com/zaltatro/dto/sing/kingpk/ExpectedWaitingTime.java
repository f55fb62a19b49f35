package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class ExpectedWaitingTime {
    private int second;
    private List contents;

    public int getSecond() {
        return second;
    }

    public List getContents() {
        return contents;
    }

}
