package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.dto.sing.song.newsongs.SongPitchList;

public class SongPitchV2 {
    private SongPitchList songPitchList;

    public SongPitchList getSongPitchList() {
        return songPitchList;
    }

}
