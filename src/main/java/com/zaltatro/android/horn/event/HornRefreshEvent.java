package com.zaltatro.android.horn.event;

/**
 * 喇叭（在线消息条）需要刷新
 */
public class HornRefreshEvent {
}
