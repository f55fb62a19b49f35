package com.zaltatro.common.userCenter;

/**
 * 与某用户的关系变化（EventBus）：action 1 关注、2 取消关注；relation 为变化后的关系。
 */
public class UserRelationEvent {
    private long userId;
    private int action;
    private int relation;

    public long getUserId() {
        return userId;
    }

    public int getRelationType() {
        return action;
    }

    public int getType() {
        return relation;
    }

    public UserRelationEvent(long userId, int action, int relation) {
        this.userId = userId;
        this.action = action;
        this.relation = relation;
    }
}
