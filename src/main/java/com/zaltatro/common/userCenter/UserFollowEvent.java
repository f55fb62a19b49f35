package com.zaltatro.common.userCenter;

/**
 * 关注关系变了：type 1 为关注，2 为取消关注，3 为成为好友；-1 为无效。
 */
public class UserFollowEvent {
    private int type;
    private long userId;

    public UserFollowEvent(int type, long userId) {
        this.type = type;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }
}
