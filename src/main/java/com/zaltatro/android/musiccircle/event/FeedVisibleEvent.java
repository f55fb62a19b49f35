package com.zaltatro.android.musiccircle.event;

/**
 * 音乐圈动态列表对用户可见了。
 */
public class FeedVisibleEvent {
}
