package com.zaltatro.android.common.entity;

/**
 * One entry of the local library's grouped lists: an album, artist, folder or playlist, with the
 * number of songs in it.
 */
public class Listener {

    private long albumId;
    private String albumName;
    private String albumPinyin;
    private int albumNameType = -1;
    private String authorName;
    private String authorPinyin;
    private int authorNameType = -1;
    private String publishDate;
    private String coverUrl;
    private int dataType;
    private int category;
    private String path;
    private int count;
    private boolean visible = true;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPinyin() {
        return albumPinyin;
    }

    public void setAlbumPinyin(String albumPinyin) {
        this.albumPinyin = albumPinyin;
    }

    public int getAlbumNameType() {
        return albumNameType;
    }

    public void setAlbumNameType(int albumNameType) {
        this.albumNameType = albumNameType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPinyin() {
        return authorPinyin;
    }

    public void setAuthorPinyin(String authorPinyin) {
        this.authorPinyin = authorPinyin;
    }

    public int getAuthorNameType() {
        return authorNameType;
    }

    public void setAuthorNameType(int authorNameType) {
        this.authorNameType = authorNameType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
