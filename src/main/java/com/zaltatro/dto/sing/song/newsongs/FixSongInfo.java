package com.zaltatro.dto.sing.song.newsongs;

public class FixSongInfo {
    private String hash;
    private String fixsongPack;

    public String getHash() {
        return hash;
    }

    public String getFixsongPack() {
        return fixsongPack;
    }

}
