package com.zaltatro.ktv.android.album.event;

/**
 * K歌相册里选中了一张作封面的照片（照片地址）
 */
public class AlbumSelectEvent {
    public final String url;

    public AlbumSelectEvent(String url) {
        this.url = url;
    }
}
