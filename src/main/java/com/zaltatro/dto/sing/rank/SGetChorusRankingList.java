package com.zaltatro.dto.sing.rank;

import java.util.List;

/**
 * A song's chorus ranking: type 0 means the song's accompaniment has no ranking.
 */
public class SGetChorusRankingList {
    private int type;
    private List<ChorusRanking> opusRank;

    public int getType() {
        return type;
    }

    public List<ChorusRanking> getOpusRank() {
        return opusRank;
    }
}
