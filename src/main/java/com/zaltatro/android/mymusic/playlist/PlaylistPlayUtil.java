package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.android.common.entity.Playlist;

/**
 * 记下开始播放的歌单（歌单 id），播放队列来自哪个歌单以此为准
 */
public class PlaylistPlayUtil {

    private static volatile int playingPlaylistId = -1;

    public static void onPlaylistPlay(Playlist playlist) {
        playingPlaylistId = playlist == null ? -1 : playlist.getId();
    }
}
