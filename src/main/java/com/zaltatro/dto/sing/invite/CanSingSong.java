package com.zaltatro.dto.sing.invite;

public class CanSingSong {
    private long songId;
    private String songName;
    private String singerName;
    private int fileSize;

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public int getFileSize() {
        return fileSize;
    }

}
