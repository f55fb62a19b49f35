package com.zaltatro.common.player.kugouplayer;

/**
 * Stand-in for the loader of the native audio/video player engine, which this build does not
 * ship. loadLibrary reports that the engine is unavailable, so callers take their non-native
 * paths (no hardware or soft MV decoding, no native recording).
 */
public class LibraryManager {

    public static synchronized boolean loadLibrary() {
        return false;
    }
}
