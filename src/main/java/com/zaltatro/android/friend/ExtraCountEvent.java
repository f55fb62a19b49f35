package com.zaltatro.android.friend;

/**
 * 好友页第四个计数（extra）变了。
 */
public class ExtraCountEvent {

    private int count;

    public ExtraCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
