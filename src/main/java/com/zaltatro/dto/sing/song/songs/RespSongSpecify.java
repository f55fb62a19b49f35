package com.zaltatro.dto.sing.song.songs;

public class RespSongSpecify {
    private int song;

    public int getSong() {
        return song;
    }

}
