package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器放完了当前作品。
 */
public class PlayCompletedEvent {
}
