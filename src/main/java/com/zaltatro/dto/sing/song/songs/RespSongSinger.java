package com.zaltatro.dto.sing.song.songs;

public class RespSongSinger {
    private Object songPager;

    public Object getSongPager() {
        return songPager;
    }

}
