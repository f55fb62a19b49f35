package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class HundredSongPage {
    private List<HundredSong> hundredSong;

    public List<HundredSong> getHundredSong() {
        return hundredSong;
    }

    /** 榜上的一首：歌曲与它的作品上传数 */
    public static class HundredSong {
        private Song song;
        private int uploadCount;

        public Song getSong() {
            return song;
        }

        public int getUploadCount() {
            return uploadCount;
        }
    }
}
