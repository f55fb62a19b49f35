package com.zaltatro.dto.sing.match;

import java.util.List;

public class FriendsRankingList {
    private List<FriendsRanking> opusRank;

    public List<FriendsRanking> getOpusRank() {
        return opusRank;
    }

}
