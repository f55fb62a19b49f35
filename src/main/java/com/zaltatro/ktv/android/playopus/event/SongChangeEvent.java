package com.zaltatro.ktv.android.playopus.event;

/**
 * 在作品播放页点了“我也要唱”：去录制当前作品的歌。
 */
public class SongChangeEvent {
}
