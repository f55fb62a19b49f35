package com.zaltatro.common.userCenter;

/**
 * 用户的作品数（名片上显示）。
 */
public class OpusCountResult {

    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
