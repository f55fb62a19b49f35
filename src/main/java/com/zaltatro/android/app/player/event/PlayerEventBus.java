package com.zaltatro.android.app.player.event;

import de.greenrobot.event.EventBus;

/**
 * 播放页的事件：经应用的 EventBus 发出
 */
public class PlayerEventBus {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
