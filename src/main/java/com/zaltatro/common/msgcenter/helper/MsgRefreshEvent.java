package com.zaltatro.common.msgcenter.helper;

/**
 * 消息列表需要刷新（EventBus）。refresh 为 false 时只更新未读数；force 表示跳过节流立即刷新。
 */
public class MsgRefreshEvent {
    public final boolean refresh;
    public final boolean force;

    public MsgRefreshEvent(boolean refresh) {
        this(refresh, false);
    }

    public MsgRefreshEvent(boolean refresh, boolean force) {
        this.refresh = refresh;
        this.force = force;
    }
}
