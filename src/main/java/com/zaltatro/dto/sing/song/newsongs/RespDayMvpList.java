package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class RespDayMvpList {
    private List dayMvpList;

    public List getDayMvpList() {
        return dayMvpList;
    }

}
