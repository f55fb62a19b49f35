package com.zaltatro.dto.sing.rank;

public class SGetChorusRankingList {
    private int type;
    private int opusRank;

    public int getType() {
        return type;
    }

    public int getOpusRank() {
        return opusRank;
    }

}
