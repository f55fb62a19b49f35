package com.zaltatro.fanxing.shortvideo.core;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.svplayer.SVPlayerEntry;

/**
 * Environment of the short-video player: makes sure the player has the application context.
 */
public class SvEnvironment {

    public static void setup() {
        if (SVPlayerEntry.sAppContext == null) {
            SVPlayerEntry.init(KGCommonApplication.getContext());
        }
    }
}
