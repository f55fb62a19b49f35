package com.zaltatro.dto.sing.song.songs;

public class SongUploaderInfo {
    private String uploader;

    public String getUploader() {
        return uploader;
    }

}
