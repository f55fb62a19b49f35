package com.zaltatro.android.audiobook.entity;

/**
 * 有声书分类列表里的一张专辑：编号、名称、封面与简介。
 */
public class CategoryBookEntity {
    private int album_id;
    private String album_name;
    private String img;
    private String intro;

    public int getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }
}
