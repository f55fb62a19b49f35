package com.zaltatro.dto.sing.song.songs;

public class SongInfo {
    private int id;

    public int getId() {
        return id;
    }

}
