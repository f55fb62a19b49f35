package com.zaltatro.android.netmusic.radio.event;

import com.zaltatro.android.common.entity.Channel;

/**
 * EventBus 事件：当前播放的电台/音乐节目频道换了。
 */
public class RadioChannelEvent {
    public final Channel channel;

    public RadioChannelEvent(Channel channel) {
        this.channel = channel;
    }
}
