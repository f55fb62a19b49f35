package com.zaltatro.ktv.android.events.song;

public class SongEvent {
    private Object payload;

    public Object getPayload() {
        return payload;
    }

}
