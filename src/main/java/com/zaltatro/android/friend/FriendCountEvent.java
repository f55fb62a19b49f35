package com.zaltatro.android.friend;

/**
 * 关注/好友列表的人数已更新；position是列表所在的页（-1为好友页）。
 */
public class FriendCountEvent {

    private int count;
    private int position;

    public FriendCountEvent(int count, int position) {
        this.count = count;
        this.position = position;
    }

    public int getCount() {
        return count;
    }
}
