package com.zaltatro.common.userCenter;

/**
 * 把一个用户加进了黑名单（EventBus）：userId 为被拉黑的用户，relation 为拉黑前与他的关系。
 */
public class AddBlacklistEvent {
    public final long userId;
    public final int relation;

    public AddBlacklistEvent(long userId, int relation) {
        this.userId = userId;
        this.relation = relation;
    }
}
