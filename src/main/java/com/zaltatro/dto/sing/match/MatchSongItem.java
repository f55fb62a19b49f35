package com.zaltatro.dto.sing.match;

import com.zaltatro.dto.sing.song.songs.Song;

public class MatchSongItem {
    private Song song;

    public Song getSong() {
        return song;
    }

}
