package com.zaltatro.ktv.android.live.event;

/**
 * 直播间分享完成。
 */
public class LiveShareEvent {
}
