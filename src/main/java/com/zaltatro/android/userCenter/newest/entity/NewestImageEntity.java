package com.zaltatro.android.userCenter.newest.entity;

/**
 * 歌手最新的一张图片。
 */
public class NewestImageEntity {

    public String image;
    public int singerId;
}
