package com.zaltatro.dto.sing.match;

import java.util.List;

public class MatchBestSongInfoList {
    private List dayMvpList;

    public List getDayMvpList() {
        return dayMvpList;
    }

}
