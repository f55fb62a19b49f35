package com.zaltatro.common.userCenter;

/**
 * 关注状态变化（EventBus）：type 1 关注、2 取消关注；followStatus 为操作后的关系（3 互相关注）。
 */
public class FollowChangeEvent {
    private long userId;
    private int type;
    private int followStatus;

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public FollowChangeEvent(long userId, int type, int followStatus) {
        this.userId = userId;
        this.type = type;
        this.followStatus = followStatus;
    }
}
