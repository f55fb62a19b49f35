package com.zaltatro.ktv.android.kingpk.event2;

public class StatusTextEvent {
    public int code;
    public String text;

    public StatusTextEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
