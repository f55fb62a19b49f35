package com.zaltatro.dto.sing.match;

import java.util.ArrayList;

public class MatchSongDetailInfo {
    private ArrayList<SongMatchPKInfo> matchList;

    public ArrayList<SongMatchPKInfo> getMatchList() {
        return matchList;
    }

}
