package com.zaltatro.android.msgcenter.entity;

/**
 * 消息里要打开的标签：标签 id、是否有子标签（1 为有）、名字、横幅图、歌曲/歌单/专辑各自的标签 id，
 * 以及有网页时的地址。
 */
public class TagEntity {
    public int tagId;
    public int hasChild;
    public String tagName;
    public String bannerUrl;
    public int songTagId;
    public int specialTagId;
    public int albumTagId;
    public String url;
}
