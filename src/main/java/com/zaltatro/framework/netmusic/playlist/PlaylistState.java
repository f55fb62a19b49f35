/*
 * Serializable playlist snapshot starting with an empty song list and index -1. Only the current
 * song is readable, and it stays null unless assigned.
 */
package com.zaltatro.framework.netmusic.playlist;

import com.zaltatro.android.common.entity.KGSong;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaylistState implements Serializable {
    
    private KGSong currentSong;
    private ArrayList<KGSong> songs = new ArrayList<KGSong>(0);
    private int currentIndex = -1;
    
    public KGSong getCurrentSong() {
        return currentSong;
    }
    
}
