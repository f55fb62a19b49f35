package com.zaltatro.android.app.msgchat.revenuechat;

/**
 * 承载私信会话的页面：把会话控制（RevenueChatManager）交给消息列表与斗歌邀请。
 */
public interface RevenueChatHost extends RevenueChatManager {
}
