package com.zaltatro.ktv.android.main.entity;

/**
 * 关注的人里正在直播的人数，用作红点角标。
 */
public class LiveFocusRedPoint {

    private int num;

    public int getNum() {
        return num;
    }
}
