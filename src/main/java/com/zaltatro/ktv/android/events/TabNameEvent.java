package com.zaltatro.ktv.android.events;

public class TabNameEvent {
    private int flag;

    public int getFlag() {
        return flag;
    }

}
