package com.zaltatro.ktv.android.event.model;

public class OpusFilterEvent {
    public int rankType;
    public boolean reload;

    public OpusFilterEvent(int rankType, boolean reload) {
        this.rankType = rankType;
        this.reload = reload;
    }

    public int getRankType() {
        return rankType;
    }

    public boolean getReload() {
        return reload;
    }

}
