package com.zaltatro.android.userCenter.event;

/**
 * 好友关系变了（EventBus）：添加好友页关注过人，关页面时发出，好友列表收到后重新加载。
 */
public class FriendChangedEvent {
}
