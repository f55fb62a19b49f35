package com.zaltatro.android.mymusic.playlist;

/**
 * 歌单列表上的操作（删除、排序等），由列表页交给 presenter
 */
public class PlaylistOperator {
}
