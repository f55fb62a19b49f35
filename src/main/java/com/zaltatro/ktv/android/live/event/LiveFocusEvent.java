package com.zaltatro.ktv.android.live.event;

/**
 * 关注的直播数变化，num是要显示的角标数。
 */
public class LiveFocusEvent {

    public int num;

    public LiveFocusEvent(int num) {
        this.num = num;
    }
}
