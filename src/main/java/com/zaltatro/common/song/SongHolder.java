/*
 * Holds one KGSong given at construction in a private field that nothing here reads.
 */
package com.zaltatro.common.song;

import com.zaltatro.android.common.entity.KGSong;

public class SongHolder {

    private KGSong song;

    public SongHolder(KGSong song) {
        this.song = song;
    }


}
