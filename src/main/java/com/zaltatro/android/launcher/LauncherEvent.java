package com.zaltatro.android.launcher;

/**
 * LauncherManager发给页面的事件：action 事件种类（5 快捷入口变动），type 变动方式（1 添加，2 移除），data 变动的入口。
 */
public class LauncherEvent {

    public final int action;
    public final int type;
    public final Object data;

    public LauncherEvent(int action, int type, Object data) {
        this.action = action;
        this.type = type;
        this.data = data;
    }
}
