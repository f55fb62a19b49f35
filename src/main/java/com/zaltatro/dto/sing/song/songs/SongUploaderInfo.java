package com.zaltatro.dto.sing.song.songs;

public class SongUploaderInfo {
    private boolean uploader;

    public boolean getUploader() {
        return uploader;
    }

}
