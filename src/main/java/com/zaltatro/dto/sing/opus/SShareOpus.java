package com.zaltatro.dto.sing.opus;

public class SShareOpus {
    private long opusId;
    private String opusHash;

    public long getOpusId() {
        return opusId;
    }

    public String getOpusHash() {
        return opusHash;
    }

}
