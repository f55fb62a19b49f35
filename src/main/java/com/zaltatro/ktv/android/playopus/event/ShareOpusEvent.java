package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求分享当前播放的作品（分享提示气泡、更多菜单发出）
 */
public class ShareOpusEvent {
}
