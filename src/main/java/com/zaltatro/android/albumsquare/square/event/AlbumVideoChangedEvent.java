package com.zaltatro.android.albumsquare.square.event;

import com.zaltatro.android.albumsquare.square.entity.AlbumVideoEntity;

/** A video of a list changed while it played (e.g. it was unliked): the list updates its row. */
public class AlbumVideoChangedEvent {
    public final AlbumVideoEntity entity;

    public AlbumVideoChangedEvent(AlbumVideoEntity entity) {
        this.entity = entity;
    }
}
