/*
 * Song-change notice holding a message type and a nested song_info with one user id.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class KRoomSongChanged {
    public int msg_type;
    public SongInfoBean song_info;

    public static class SongInfoBean {
        public int user_id;
    }
}
