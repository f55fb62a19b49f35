package com.zaltatro.ktv.android.album.entity;

import java.io.Serializable;

/**
 * 相册里的一张照片。没有路径的AlbumPhoto是选图格子里的"添加"占位项。
 */
public class AlbumPhoto implements Serializable {

    public String path;
}
