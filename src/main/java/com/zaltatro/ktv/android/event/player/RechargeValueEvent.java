package com.zaltatro.ktv.android.event.player;

public class RechargeValueEvent {
    private int value;

    public int getValue() {
        return value;
    }

}
