package com.zaltatro.dto.sing.song.newsongs;

public class SongHashRealTime {
    private int check;
    private HashRs hashRs;
    private int findRs;

    public int getCheck() {
        return check;
    }

    public HashRs getHashRs() {
        return hashRs;
    }

    public int getFindRs() {
        return findRs;
    }

}
