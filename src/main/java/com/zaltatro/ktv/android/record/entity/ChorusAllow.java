package com.zaltatro.ktv.android.record.entity;

/**
 * 作品是否允许别人来合唱，getValue()是上传时的取值。
 */
public enum ChorusAllow {
    CHORUS_NOT_ALLOW(0),
    CHORUS_ALLOW(1);

    private final int value;

    ChorusAllow(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
