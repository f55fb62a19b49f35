package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器开始播放。
 */
public class PlayStartedEvent {
}
