package com.zaltatro.android.common.entity;

/**
 * 最近播放的一个歌单或专辑（最近播放歌单表的一行）；isAlbum 为 TYPE_PLAYLIST 或 TYPE_ALBUM。
 */
public class RecentPlaylistRecord {

    public static final int TYPE_PLAYLIST = 0;
    public static final int TYPE_ALBUM = 1;

    private int id;
    private String globalId;
    private int listId;
    private String listName;
    private int listSource;
    private int sourceType;
    private int listCount;
    private String listImg;
    private String singerName;
    private int listType;
    private long userId;
    private int specialId;
    private long listUserId;
    private long lastPlayTime;
    private int isAlbum;
    private int musicLibId;

    public void setId(int id) {
        this.id = id;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListSource(int listSource) {
        this.listSource = listSource;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public void setListUserId(long listUserId) {
        this.listUserId = listUserId;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setIsAlbum(int isAlbum) {
        this.isAlbum = isAlbum;
    }

    public void setMusicLibId(int musicLibId) {
        this.musicLibId = musicLibId;
    }
}
