package com.zaltatro.android.gallery.data;

import android.net.Uri;

/**
 * 媒体库中的一张图片或一段视频，以它的Uri为键。
 */
public class MediaItem {

    public final Uri uri;
    public final String path;
    public final String mimeType;
    public final long size;
    public final int width;
    public final int height;
    /** 视频时长，没有时长列时为-1 */
    public final long duration;

    public MediaItem(Uri uri, String path, String mimeType, long size, int width, int height, long duration) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public String getKey() {
        return uri != null ? uri.toString() : path;
    }
}
