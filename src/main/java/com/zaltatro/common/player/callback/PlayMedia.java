package com.zaltatro.common.player.callback;

/**
 * 播放器正在放的媒体（MV 等），BasePlayer.getCurrentMedia 返回它。
 */
public interface PlayMedia {
}
