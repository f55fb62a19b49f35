package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求作品播放页重新查询当前作品的数据（收听、赞、礼物等计数）；refresh 为 true 时重新向服务器查询，
 * silent 为 true 时不显示加载状态。
 */
public class OpusDataQueryEvent {

    public final boolean refresh;
    public final boolean silent;

    public OpusDataQueryEvent(boolean refresh, boolean silent) {
        this.refresh = refresh;
        this.silent = silent;
    }
}
