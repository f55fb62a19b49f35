package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class SongInfoList {
    private List songList;

    public List getSongList() {
        return songList;
    }

    public void setSongList(List songList) {
        this.songList = songList;
    }

}
