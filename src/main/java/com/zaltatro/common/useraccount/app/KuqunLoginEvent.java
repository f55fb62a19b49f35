package com.zaltatro.common.useraccount.app;

/**
 * 从酷群打开的登录页结束了（EventBus）：登录成功时带上要进入的群groupId，取消登录时cancelled为true。
 */
public class KuqunLoginEvent {
    public final int groupId;
    public final boolean cancelled;

    public KuqunLoginEvent(int groupId, boolean cancelled) {
        this.groupId = groupId;
        this.cancelled = cancelled;
    }
}
