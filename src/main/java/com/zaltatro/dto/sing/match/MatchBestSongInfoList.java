package com.zaltatro.dto.sing.match;

import java.util.List;

public class MatchBestSongInfoList {
    private List<MatchBestSongInfo> dayMvpList;

    public List<MatchBestSongInfo> getDayMvpList() {
        return dayMvpList;
    }

}
