package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class SongInfoList {
    private List<SongInfo> songList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on

    public List<SongInfo> getSongList() {
        return songList;
    }

    public void setSongList(List<SongInfo> songList) {
        this.songList = songList;
    }

}
