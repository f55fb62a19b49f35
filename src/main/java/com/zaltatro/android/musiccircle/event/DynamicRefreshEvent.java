package com.zaltatro.android.musiccircle.event;

/**
 * 音乐圈动态页重新显示：重新拉动态更新。
 */
public class DynamicRefreshEvent {
}
