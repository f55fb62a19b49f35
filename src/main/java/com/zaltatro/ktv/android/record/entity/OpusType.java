package com.zaltatro.ktv.android.record.entity;

/**
 * 作品类型，getValue()是上传和列表里使用的类型值（3合唱，4清唱，15自由唱，与作品角标一致）。
 */
public enum OpusType {
    NORMAL(0),
    CHORUS(3),
    QINGCHANG(4),
    MATCH(5),
    AUDITIONS(-10000),
    FREELY_SING(15),
    INVITE_SONG(16),
    PART_RECORD(6),
    GAME(7),
    KROOM(8),
    STARCHORUS(9);

    private final int value;

    OpusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
