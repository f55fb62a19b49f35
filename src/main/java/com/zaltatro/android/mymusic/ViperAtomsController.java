package com.zaltatro.android.mymusic;

import com.zaltatro.android.common.entity.KGSong;

/**
 * Stand-in for the sound-effect plug-in's song hook: the plug-in (a native effect engine) adds its
 * own attributes to each song put in the play queue. This build ships no effect plug-in, so apply
 * adds nothing and the song keeps what the caller set.
 */
public class ViperAtomsController {

    public static void apply(KGSong song) {
    }
}
