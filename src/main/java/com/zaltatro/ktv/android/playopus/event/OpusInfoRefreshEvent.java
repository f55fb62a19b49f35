package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页加载作品信息的结果：refreshType 为 1 时新作品的信息已绑定，为 0 时加载失败。
 */
public class OpusInfoRefreshEvent {

    public final int refreshType;

    public OpusInfoRefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }
}
