package com.zaltatro.ktv.android.live.event;

/**
 * 主播新建了一个房间标签：开播页把它加进标签并选上。
 */
public class CreateTagEvent {

    public String tag;

    public CreateTagEvent(String tag) {
        this.tag = tag;
    }
}
