package com.zaltatro.ktv.android.event.model;

public class OpusFilterEvent {
    public int rankType;
    public boolean reload;

    public int getRankType() {
        return rankType;
    }

    public boolean getReload() {
        return reload;
    }

}
