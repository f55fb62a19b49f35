package com.zaltatro.android.gallery;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选择的配置：selectionMode为1只选图片，2只选视频，3或5图片视频混选。
 * 相册的查询通过getInstance()读取当前配置。
 */
public class GalleryConfig {

    /** 相册查询的媒体库地址 */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final GalleryConfig current = new GalleryConfig();

    private int selectionMode = 1;

    /**
     * The configuration the gallery queries read: image-only.
     */
    public static GalleryConfig getInstance() {
        return current;
    }

    public static GalleryConfig defaultConfig() {
        return new GalleryConfig();
    }

    public int getSelectionMode() {
        return selectionMode;
    }
}
