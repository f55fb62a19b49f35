package com.zaltatro.common.userCenter;

/**
 * 好友列表里某个用户的关系有了变化（EventBus）；fragmentType 为发出事件的列表页，0 表示不限。
 */
public class FriendUpdateEvent {
    private int fragmentType;
    private long userId;
    private int status;

    public long getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public int getData() {
        return status;
    }

    public FriendUpdateEvent(int fragmentType, long userId, int status) {
        this.fragmentType = fragmentType;
        this.userId = userId;
        this.status = status;
    }
}
