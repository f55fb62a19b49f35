/*
 * Carries five public fields (msg_type, hash, key_word, user_id, song_id) through a Parcel in that
 * fixed order, which writeToParcel and the Parcel constructor must share.
 */
package com.zaltatro.ktv.android.kroom.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveNextSongInfo implements Parcelable {
    public int msg_type;
    public String hash;
    public String key_word;
    public long user_id;
    public int song_id;

    public LiveNextSongInfo() {
    }

    /**
     * user_id is a long, so it uses readLong; reading it as an int would misalign song_id.
     */
    protected LiveNextSongInfo(Parcel in) {
        msg_type = in.readInt();
        hash = in.readString();
        key_word = in.readString();
        user_id = in.readLong();
        song_id = in.readInt();
    }

    public static final Creator<LiveNextSongInfo> CREATOR = new Creator<LiveNextSongInfo>() {
        @Override
        public LiveNextSongInfo createFromParcel(Parcel in) {
            return new LiveNextSongInfo(in);
        }

        @Override
        public LiveNextSongInfo[] newArray(int size) {
            return new LiveNextSongInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores the flags argument; null Strings are written as markers and restored as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(this.msg_type);
        parcel.writeString(this.hash);
        parcel.writeString(this.key_word);
        parcel.writeLong(this.user_id);
        parcel.writeInt(this.song_id);
    }
}
