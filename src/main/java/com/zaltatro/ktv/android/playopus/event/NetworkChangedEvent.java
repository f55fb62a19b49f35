package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器看到网络变化：type 为 1 时网络已连上。
 */
public class NetworkChangedEvent {

    public final int type;

    public NetworkChangedEvent(int type) {
        this.type = type;
    }
}
