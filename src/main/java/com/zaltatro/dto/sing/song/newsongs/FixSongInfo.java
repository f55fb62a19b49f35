package com.zaltatro.dto.sing.song.newsongs;

public class FixSongInfo {
    private String hash;
    private Object fixsongPack;

    public String getHash() {
        return hash;
    }

    public Object getFixsongPack() {
        return fixsongPack;
    }

}
