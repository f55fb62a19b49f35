package com.zaltatro.dto.sing.player;

public class SAddPlayerALum {
    private long albumId;
    private long time;

    public long getAlbumId() {
        return albumId;
    }

    public long getTime() {
        return time;
    }

}
