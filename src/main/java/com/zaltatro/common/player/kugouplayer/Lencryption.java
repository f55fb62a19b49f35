package com.zaltatro.common.player.kugouplayer;

/**
 * Stand-in for the loader of the native audio decryption libraries, which this build does not
 * ship: loadLibs loads nothing.
 */
public class Lencryption {

    public static void loadLibs() {
    }
}
