package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.ktv.framework.common.util.SpannableBuilder;

public class SongInfo {
    private int id;
    private transient SpannableBuilder songNameSpanny;
    private transient SpannableBuilder singerNameSpanny;

    public int getId() {
        return id;
    }

    public SpannableBuilder getSongNameSpanny() {
        return songNameSpanny;
    }

    public void setSongNameSpanny(SpannableBuilder songNameSpanny) {
        this.songNameSpanny = songNameSpanny;
    }

    public SpannableBuilder getSingerNameSpanny() {
        return singerNameSpanny;
    }

    public void setSingerNameSpanny(SpannableBuilder singerNameSpanny) {
        this.singerNameSpanny = singerNameSpanny;
    }

}
