package com.zaltatro.ktv.android.kroom.event;

/**
 * KTV内部通用事件，不带数据
 */
public class RoomEmptyEvent {
}
