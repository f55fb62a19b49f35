package com.zaltatro.dto.sing.rank;

import java.util.List;

public class SLBSOpus {
    private List<LBSOpus> opusInfo;
    private int isNext;

    public List<LBSOpus> getOpusInfo() {
        return opusInfo;
    }

    public int getIsNext() {
        return isNext;
    }

}
