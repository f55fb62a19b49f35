package com.zaltatro.android.albumsquare.square.event;

import com.zaltatro.android.albumsquare.square.entity.AlbumVideoEntity;

/** The video was deleted by its owner. */
public class AlbumDeleteEvent {
    public final AlbumVideoEntity video;

    public AlbumDeleteEvent(AlbumVideoEntity video) {
        this.video = video;
    }
}
