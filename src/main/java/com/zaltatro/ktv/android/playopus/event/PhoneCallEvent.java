package com.zaltatro.ktv.android.playopus.event;

/**
 * 通话状态变了：来电时全局作品播放器暂停了播放，挂断后又继续播放。
 */
public class PhoneCallEvent {
}
