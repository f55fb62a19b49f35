package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class RespSongSinger {
    private SongPager songPager;

    public SongPager getSongPager() {
        return songPager;
    }

    /** 歌手歌曲的一页: song 为这一页的歌. */
    public static class SongPager {
        private List<Song> song;

        public List<Song> getSong() {
            return song;
        }
    }
}
