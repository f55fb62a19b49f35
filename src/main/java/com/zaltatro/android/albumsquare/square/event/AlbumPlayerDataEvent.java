package com.zaltatro.android.albumsquare.square.event;

import com.zaltatro.android.albumsquare.square.entity.AlbumVideoEntity;

/** The counts (likes, comments, shares) of a video changed. */
public class AlbumPlayerDataEvent {
    public final AlbumVideoEntity entity;

    public AlbumPlayerDataEvent(AlbumVideoEntity entity) {
        this.entity = entity;
    }
}
