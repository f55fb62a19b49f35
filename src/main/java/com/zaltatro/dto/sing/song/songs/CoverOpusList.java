package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class CoverOpusList {
    private List<CoverOpus> recommendOpusList;
    private int showRankEntrance;
    private int totalOpusNum;

    public List<CoverOpus> getRecommendOpusList() {
        return recommendOpusList;
    }

    public int getShowRankEntrance() {
        return showRankEntrance;
    }

    public int getTotalOpusNum() {
        return totalOpusNum;
    }

}
