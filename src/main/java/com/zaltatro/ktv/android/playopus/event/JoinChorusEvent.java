package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求加入当前作品的合唱（更多菜单发出）
 */
public class JoinChorusEvent {
}
