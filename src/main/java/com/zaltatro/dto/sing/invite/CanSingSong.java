package com.zaltatro.dto.sing.invite;

public class CanSingSong {
    private int songId; // int like Song.songId: LiveSelectSongAdapter hands it on as an int
    private String songName;
    private String singerName;
    private int fileSize;

    public int getSongId() {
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
