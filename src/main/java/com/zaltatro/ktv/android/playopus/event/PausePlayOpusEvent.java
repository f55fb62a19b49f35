package com.zaltatro.ktv.android.playopus.event;

/**
 * 要求正在播放的作品暂停(如进入打擂详情页时)。
 */
public class PausePlayOpusEvent {
}
