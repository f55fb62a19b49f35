package com.zaltatro.ktv.android.event;

public class MatchUserEvent {
    private Object data;

    public Object getData() {
        return data;
    }

}
