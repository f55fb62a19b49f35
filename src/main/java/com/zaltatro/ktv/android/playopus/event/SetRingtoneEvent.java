package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求把当前播放的作品设为铃声（更多菜单发出）
 */
public class SetRingtoneEvent {
}
