package com.zaltatro.dto.sing.opus;

import java.util.List;

/**
 * One page of the chorus opuses sung with an opus, and that opus itself.
 */
public class RelevantChorusOpus {
    private List<ChorusOpusInfo> opusInfos;
    private ChorusOpusInfo opusInfo;

    public List<ChorusOpusInfo> getOpusInfos() {
        return opusInfos;
    }

    public ChorusOpusInfo getOpusInfo() {
        return opusInfo;
    }

}
