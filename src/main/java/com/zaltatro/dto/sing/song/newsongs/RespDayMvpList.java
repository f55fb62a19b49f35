package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class RespDayMvpList {
    private List<RespDayMvp> dayMvpList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on

    public List<RespDayMvp> getDayMvpList() {
        return dayMvpList;
    }

}
