package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器暂停或停止了播放。
 */
public class PlayStoppedEvent {
}
