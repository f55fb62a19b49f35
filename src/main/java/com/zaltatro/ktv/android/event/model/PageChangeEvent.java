package com.zaltatro.ktv.android.event.model;

/**
 * A ranking tab's news for the song detail: themeId is the user's place on it (0: not on it),
 * tabName the tab's name, rankValue the rank type (0: a ranking, 1: the recommended works) and
 * rankSongId the user's opus on it.
 */
public class PageChangeEvent {
    public long themeId;
    public String tabName;
    public int rankValue;
    public long rankSongId;

    public PageChangeEvent(int themeId, String tabName, int rankValue, long rankSongId) {
        this.themeId = themeId;
        this.tabName = tabName;
        this.rankValue = rankValue;
        this.rankSongId = rankSongId;
    }

    public PageChangeEvent(int themeId, String tabName, long rankSongId) {
        this(themeId, tabName, 0, rankSongId);
    }

    public long getThemeId() {
        return themeId;
    }

    public String getTabName() {
        return tabName;
    }

    public int getRankValue() {
        return rankValue;
    }

    public long getRankSongId() {
        return rankSongId;
    }

}
