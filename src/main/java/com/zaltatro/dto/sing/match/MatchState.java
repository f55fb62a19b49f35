package com.zaltatro.dto.sing.match;

public class MatchState {
    private int isCompetitioning;

    public int getIsCompetitioning() {
        return isCompetitioning;
    }

}
