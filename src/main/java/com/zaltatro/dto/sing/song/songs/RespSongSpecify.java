package com.zaltatro.dto.sing.song.songs;

/**
 * 指定歌曲查询（specify）的返回：歌曲已下架时 song 为空
 */
public class RespSongSpecify {
    private Song song;

    public Song getSong() {
        return song;
    }

}
