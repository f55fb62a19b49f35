package com.zaltatro.ktv.android.events;

public class SendGiftEvent {
    public int type;
    public long id;
    public long starId;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getStarId() {
        return starId;
    }

}
