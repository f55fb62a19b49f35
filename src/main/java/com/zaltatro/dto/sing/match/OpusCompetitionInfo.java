package com.zaltatro.dto.sing.match;

public class OpusCompetitionInfo {
    private long opusId1;
    private String opusHash1;
    private String opusHash2;

    public long getOpusId1() {
        return opusId1;
    }

    public String getOpusHash1() {
        return opusHash1;
    }

    public String getOpusHash2() {
        return opusHash2;
    }

}
