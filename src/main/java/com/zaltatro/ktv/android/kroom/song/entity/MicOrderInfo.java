/*
 * Holds one song-order entry as plain public fields: the song, the user who ordered it, and its
 * ordering and status values. Equality is defined over a small set of identity fields.
 */
package com.zaltatro.ktv.android.kroom.song.entity;

import java.util.Objects;

public class MicOrderInfo {

    public long pk_id;
    /**
     * pk_user is a nested entry of the same type. It takes no part in equals or hashCode.
     */
    public MicOrderInfo pk_user;
    public long room_id;
    public boolean isSongOwner;
    public int record_id;
    public long user_id;
    public long downloadId;
    public long song_id;
    public long id;
    public int indexCode;
    public String composeHash;
    public String name;
    public String singer;
    public String nickname;
    public String avatar_url;
    public int duration;
    public String key_word;
    public int top_cnt;
    public int weight;
    public int status;
    public String album_url;
    public int pack_top;
    public int gender;
    public int amount;
    public int has_pitch;
    public String hash;
    public int progress;
    public int top_type; //置顶歌曲的分类
    public String user_str;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MicOrderInfo that = (MicOrderInfo) o;
        // Two entries are equal when record_id, user_id, id, song_id and hash all match. Fields
        // such as status, progress and amount are ignored, so an entry whose progress changed
        // still equals its earlier copy.
        return record_id == that.record_id &&
                user_id == that.user_id &&
                id == that.id &&
                song_id == that.song_id &&
                Objects.equals(hash, that.hash);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal entries always hash alike.
        // Change both methods together.
        return Objects.hash(record_id, user_id, id, hash, song_id);
    }
}
