package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的弹幕开关切换了：on 为 true 时显示弹幕。
 */
public class DanmuSwitchEvent {

    public final boolean on;

    public DanmuSwitchEvent(boolean on) {
        this.on = on;
    }
}
