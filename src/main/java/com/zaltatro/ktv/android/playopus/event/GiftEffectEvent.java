package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求作品播放页给当前作品送一朵鲜花。
 */
public class GiftEffectEvent {
}
