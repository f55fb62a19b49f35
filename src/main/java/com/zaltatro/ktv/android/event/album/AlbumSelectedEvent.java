package com.zaltatro.ktv.android.event.album;

import com.zaltatro.dto.sing.player.AlbumInfo;

public class AlbumSelectedEvent {
    private AlbumInfo albumInfo;

    public AlbumSelectedEvent(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

}
