package com.zaltatro.ktv.android.event.model;

public class PageChangeEvent {
    public long themeId;
    public String tabName;
    public int rankValue;
    public long rankSongId;
    private int pageIndex;

    public PageChangeEvent(int rankValue, String tabName, int pageIndex, long rankSongId) {
        this.rankValue = rankValue;
        this.tabName = tabName;
        this.pageIndex = pageIndex;
        this.rankSongId = rankSongId;
    }

    public PageChangeEvent(int rankValue, String tabName, long rankSongId) {
        this.rankValue = rankValue;
        this.tabName = tabName;
        this.rankSongId = rankSongId;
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

    public int getPageIndex() {
        return pageIndex;
    }

}
