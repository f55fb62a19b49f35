package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器停止并清空了播放列表，各列表去掉播放标记。
 */
public class PlayStateResetEvent {
}
