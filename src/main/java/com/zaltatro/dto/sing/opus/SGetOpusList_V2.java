package com.zaltatro.dto.sing.opus;

public class SGetOpusList_V2 {
    private OpusBaseInfo opusInfo;
    private int count;

    public OpusBaseInfo getOpusInfo() {
        return opusInfo;
    }

    public int getCount() {
        return count;
    }

}
