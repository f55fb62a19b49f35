package com.zaltatro.dto.sing.song.newsongs;

import java.util.List;

public class RespPlayerMvpList {
    private List<RespPlayerMvp> playerMonthMvpList;
    private int hasPreMonth;
    private int hasNextMonth;

    public List<RespPlayerMvp> getPlayerMonthMvpList() {
        return playerMonthMvpList;
    }

    public int getHasPreMonth() {
        return hasPreMonth;
    }

    public int getHasNextMonth() {
        return hasNextMonth;
    }

}
