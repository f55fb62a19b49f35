package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class HundredSongPage {
    private List hundredSong;

    public List getHundredSong() {
        return hundredSong;
    }

}
