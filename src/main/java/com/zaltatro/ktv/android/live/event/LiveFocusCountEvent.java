package com.zaltatro.ktv.android.live.event;

/**
 * 关注的人中正在直播的人数（直播标签的红点数）。
 */
public class LiveFocusCountEvent {
    public int count;

    public LiveFocusCountEvent(int count) {
        this.count = count;
    }
}
