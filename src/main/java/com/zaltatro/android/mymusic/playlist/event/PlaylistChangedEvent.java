package com.zaltatro.android.mymusic.playlist.event;

/**
 * 用户的歌单有变化（新建、删除、改名），收到后重新读取歌单。
 */
public class PlaylistChangedEvent {
}
