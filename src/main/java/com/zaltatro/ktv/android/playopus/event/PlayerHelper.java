package com.zaltatro.ktv.android.playopus.event;

/**
 * 点了某个用户的等级标识：打开该用户的等级页，source是点击的来源。
 */
public class PlayerHelper {

    public long userId;
    public int source;

    public PlayerHelper(long userId, int source) {
        this.userId = userId;
        this.source = source;
    }
}
