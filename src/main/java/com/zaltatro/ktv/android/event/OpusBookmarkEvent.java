package com.zaltatro.ktv.android.event;

public class OpusBookmarkEvent {
    private int type;

    public OpusBookmarkEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
