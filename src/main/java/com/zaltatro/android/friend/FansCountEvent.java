package com.zaltatro.android.friend;

/**
 * 粉丝数已更新。
 */
public class FansCountEvent {

    private int count;

    public FansCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
