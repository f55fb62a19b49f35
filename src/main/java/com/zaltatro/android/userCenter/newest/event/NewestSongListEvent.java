package com.zaltatro.android.userCenter.newest.event;

/**
 * 网页里新建（或改）了一个歌单：歌单 id、是否成功、名字、封面和歌曲数。
 */
public class NewestSongListEvent {

    public final int songListId;
    public final boolean success;
    public final String songListName;
    public final String songListCover;
    public final int songListCount;

    public NewestSongListEvent(int songListId, boolean success, String songListName, String songListCover, int songListCount) {
        this.songListId = songListId;
        this.success = success;
        this.songListName = songListName;
        this.songListCover = songListCover;
        this.songListCount = songListCount;
    }
}
