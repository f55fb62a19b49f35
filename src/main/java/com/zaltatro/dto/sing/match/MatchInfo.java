package com.zaltatro.dto.sing.match;

import java.util.List;

public class MatchInfo {
    private int isRunning;
    private List<MatchSongItem> expandSongList;
    private List<MatchSongItem> songList;
    private int allowNum;
    private int joinNum;
    private int immunity;
    private int expandSongNum;
    private int isOutOfDate;
    private CompetitionResultEntity competitionResult;

    public int getIsRunning() {
        return isRunning;
    }

    public List<MatchSongItem> getExpandSongList() {
        return expandSongList;
    }

    public List<MatchSongItem> getSongList() {
        return songList;
    }

    public int getAllowNum() {
        return allowNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public int getImmunity() {
        return immunity;
    }

    public int getExpandSongNum() {
        return expandSongNum;
    }

    public int getIsOutOfDate() {
        return isOutOfDate;
    }

    public CompetitionResultEntity getCompetitionResult() {
        return competitionResult;
    }

}
