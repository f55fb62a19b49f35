/*
 * Event posted on EventBus when a plugin download completes; silent is true only for events from a
 * silent download.
 */
package com.zaltatro.ktv.android.chorus;

public class ZegoSilentFlag {

    public boolean silent = false;

    public static ZegoSilentFlag createSilent() {
        ZegoSilentFlag zegoSilentFlag = new ZegoSilentFlag();
        zegoSilentFlag.silent = true;
        return zegoSilentFlag;
    }
}
