package com.zaltatro.android.mymusic.playlist;

/**
 * 云歌单列表上的操作
 */
public class CloudPlaylistOperator extends PlaylistOperator {
}
