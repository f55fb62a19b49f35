package com.zaltatro.ktv.android.video.request;

/**
 * 视频页看到网络类型变了：connected 为是否还连着网。
 */
public class NetworkChangeEvent {

    public boolean connected;

    public NetworkChangeEvent setConnected(boolean connected) {
        this.connected = connected;
        return this;
    }
}
