package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class TopHotSongList {
    private List<Song> songList;

    public void setSongList(List<Song> songList) {
        this.songList = songList;
    }

    public List<Song> getSongList() {
        return songList;
    }

}
