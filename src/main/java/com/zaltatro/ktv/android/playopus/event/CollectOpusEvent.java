package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求收藏或取消收藏当前播放的作品（更多菜单发出）
 */
public class CollectOpusEvent {
}
