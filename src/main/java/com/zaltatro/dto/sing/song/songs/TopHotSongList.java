package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class TopHotSongList {
    private List songList;

    public List getSongList() {
        return songList;
    }

}
