package com.zaltatro.ktv.android.events;

public class MyKBeanEvent {
    private boolean success;
    private int value;

    public MyKBeanEvent(boolean success, int value) {
        this.success = success;
        this.value = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getValue() {
        return value;
    }

}
