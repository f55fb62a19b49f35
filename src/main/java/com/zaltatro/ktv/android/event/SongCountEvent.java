package com.zaltatro.ktv.android.event;

public class SongCountEvent {
    public int songCount;
    public int singCount;

    public int getSongCount() {
        return songCount;
    }

    public int getSingCount() {
        return singCount;
    }

}
