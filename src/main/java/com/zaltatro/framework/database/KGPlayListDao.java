package com.zaltatro.framework.database;

import com.zaltatro.android.common.entity.Playlist;

import java.util.ArrayList;

/**
 * Stand-in for the music app's playlist table (its own and cloud playlists): this app keeps no
 * song lists of the user, so there are no playlists to find.
 */
public class KGPlayListDao {

    public static ArrayList<Playlist> getAllPlaylists() {
        return new ArrayList<Playlist>();
    }

    /** 某类歌单（type，如 2 自建歌单），按 withSongs/sort 读出：没有歌单，空列表 */
    public static ArrayList<Playlist> getPlaylists(int type, boolean withSongs, int sort) {
        return new ArrayList<Playlist>();
    }

    /** 名为 name、类型为 type 的歌单；没有时 null */
    public static Playlist getPlaylist(String name, int type) {
        return null;
    }

    public static Playlist getPlaylistById(long id) {
        return null;
    }
}
