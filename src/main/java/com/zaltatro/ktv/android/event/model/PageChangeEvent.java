package com.zaltatro.ktv.android.event.model;

public class PageChangeEvent {
    public long themeId;
    public String tabName;
    public int rankValue;
    public long rankSongId;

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
