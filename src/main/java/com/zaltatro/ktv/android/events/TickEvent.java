package com.zaltatro.ktv.android.events;

/**
 * Tick事件对象
 **/
public class TickEvent {
}
