package com.zaltatro.ktv.android.event;

public class TitleActionTintEvent {
    public boolean tinted;

    public boolean getTinted() {
        return tinted;
    }

}
