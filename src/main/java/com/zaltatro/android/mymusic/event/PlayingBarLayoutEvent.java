package com.zaltatro.android.mymusic.event;

/**
 * 播放条第一次布局完成，高度已存入 NavBarUtils
 */
public class PlayingBarLayoutEvent {
}
