package com.zaltatro.ktv.android.match.event;

/**
 * 用掉了 count 张评委卡: 评委页的剩余卡数随之减少。
 */
public class CardUsedEvent {
    private final int count;

    public CardUsedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
