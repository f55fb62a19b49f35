package com.zaltatro.framework.share.entity;

/**
 * 分享出去的歌单或专辑：id、封面、名字、作者（专辑为歌手）、说明；歌单另有全局id、列表id和类型、
 * 是否外部歌单，专辑另有分享子类型。
 */
public class ShareList {

    private int id;
    private String globalId;
    private boolean externalSource;
    private String imgUrl;
    private String name;
    private String author;
    private long authorId;
    private int listId;
    private int listType;
    private String content;
    private String singerName;
    private String shareSubtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public boolean isExternalSource() {
        return externalSource;
    }

    public void setExternalSource(boolean externalSource) {
        this.externalSource = externalSource;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getShareSubtype() {
        return shareSubtype;
    }

    public void setShareSubtype(String shareSubtype) {
        this.shareSubtype = shareSubtype;
    }
}
