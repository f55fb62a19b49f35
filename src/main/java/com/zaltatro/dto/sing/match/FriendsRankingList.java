package com.zaltatro.dto.sing.match;

public class FriendsRankingList {
    private boolean opusRank;

    public boolean getOpusRank() {
        return opusRank;
    }

}
