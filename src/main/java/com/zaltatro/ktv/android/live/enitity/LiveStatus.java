package com.zaltatro.ktv.android.live.enitity;

/**
 * 用户的直播状态，status为1表示正在直播。
 */
public class LiveStatus {

    private int status;

    public int getStatus() {
        return status;
    }
}
