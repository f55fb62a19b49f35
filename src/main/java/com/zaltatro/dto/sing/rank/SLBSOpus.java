package com.zaltatro.dto.sing.rank;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

public class SLBSOpus {
    private OpusBaseInfo opusInfo;
    private int isNext;

    public OpusBaseInfo getOpusInfo() {
        return opusInfo;
    }

    public int getIsNext() {
        return isNext;
    }

}
