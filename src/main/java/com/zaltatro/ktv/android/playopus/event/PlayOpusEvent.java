package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的通知：离开当前作品播放。
 */
public class PlayOpusEvent {
}
