package com.zaltatro.dto.sing.rank;

import java.util.List;

public class OpusRankInfo {
    private int type;
    private List<HostOpus> opusRank;

    public int getType() {
        return type;
    }

    public List<HostOpus> getOpusRank() {
        return opusRank;
    }

}
