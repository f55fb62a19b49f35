package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求作品播放页打开送礼面板，type 为面板的来源。
 */
public class OpusRefreshEvent {

    public final int type;

    public OpusRefreshEvent(int type) {
        this.type = type;
    }
}
