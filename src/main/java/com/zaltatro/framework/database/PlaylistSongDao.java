package com.zaltatro.framework.database;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * Stand-in for the music app's playlist-song table, beside KGPlayListDao: this app keeps no song
 * lists of the user, so no playlist holds a song.
 */
public class PlaylistSongDao {

    /** A song in a playlist. */
    public static class PlaylistSong {
        private final KGMusic music;

        public PlaylistSong(KGMusic music) {
            this.music = music;
        }

        public KGMusic getMusic() {
            return music;
        }

        public String getHashValue() {
            return music.getHashValue();
        }

        public long getMixId() {
            return music.getMixId();
        }
    }

    /** 歌单 playlistId 里这首歌（musicId 或 hash）有几条：没有歌单，0 */
    public static int countSongs(long playlistId, long musicId, String hash) {
        return 0;
    }

    /** 歌单 playlistId 里的歌：没有歌单，空列表 */
    public static java.util.List<KGMusic> getSongs(long playlistId) {
        return new java.util.ArrayList<KGMusic>();
    }

    /** 歌单里的这首歌，没有时 null（没有歌单，总是 null） */
    public static PlaylistSong getPlaylistSong(long playlistId, long musicId, String hash) {
        return null;
    }
}
