package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * A room sound: its id names the cached file, soundUrl is where it is downloaded from.
 */
public class KRoomSound {
    public int id;
    public String soundUrl;
}
