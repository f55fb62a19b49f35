package com.zaltatro.ktv.android.kroom.basics;

/**
 * Common type of the room's event callbacks (room, song); each subclass holds its own no-op
 * events.
 */
public class Callback {
}
