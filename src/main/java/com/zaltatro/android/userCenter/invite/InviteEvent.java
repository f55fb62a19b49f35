package com.zaltatro.android.userCenter.invite;

/**
 * 邀请好友完成, 音乐圈收到后刷新一次列表
 */
public class InviteEvent {
}
