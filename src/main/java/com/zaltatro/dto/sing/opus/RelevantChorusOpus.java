package com.zaltatro.dto.sing.opus;

import java.util.List;

public class RelevantChorusOpus {
    private List opusInfos;
    private OpusBaseInfo opusInfo;

    public List getOpusInfos() {
        return opusInfos;
    }

    public OpusBaseInfo getOpusInfo() {
        return opusInfo;
    }

}
