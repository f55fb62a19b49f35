package com.zaltatro.dto.sing.match;

public class MatchInfo {
    private int isRunning;
    private boolean expandSongList;
    private boolean songList;
    private int allowNum;
    private int joinNum;
    private int immunity;
    private int expandSongNum;
    private int isOutOfDate;
    private CompetitionResultEntity competitionResult;

    public int getIsRunning() {
        return isRunning;
    }

    public boolean getExpandSongList() {
        return expandSongList;
    }

    public boolean getSongList() {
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
