package com.zaltatro.android.launcher;

/**
 * Posted when the recommend tab has loaded its list in new-song publish mode.
 */
public class RecLoadedEvent {
}
