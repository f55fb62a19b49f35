package com.zaltatro.common.userCenter;

/**
 * 好友备注名修改了（EventBus），列表页据此刷新该用户显示的备注。
 */
public class FriendRemarkEvent {

    public final long userId;
    public final String remark;

    public FriendRemarkEvent(long userId, String remark) {
        this.userId = userId;
        this.remark = remark;
    }
}
