package com.zaltatro.ktv.android.share.event;

import com.zaltatro.ktv.android.album.entity.AlbumPhoto;

import java.util.List;

/**
 * 相册页选完照片：新的整组已选照片
 */
public class ImagesChangedEvent {
    public final List<AlbumPhoto> images;

    public ImagesChangedEvent(List<AlbumPhoto> images) {
        this.images = images;
    }
}
