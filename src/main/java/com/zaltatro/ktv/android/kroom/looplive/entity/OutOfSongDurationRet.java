/*
 * Carries a message type, user id, song id, room id and a tip text. It writes them to an Android
 * Parcel, and reads them back, in declaration order.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OutOfSongDurationRet implements Parcelable {
    public  int msg_type;
    public long user_id;
    public int  song_id;
    public long room_id;
    public String tips;

    public OutOfSongDurationRet(){

    }

    /**
     * Alternates int, long, int, long, string exactly as writeToParcel does. Mixing up readInt and
     * readLong positions would corrupt every later field.
     */
    protected OutOfSongDurationRet(Parcel in) {
        msg_type = in.readInt();
        user_id = in.readLong();
        song_id = in.readInt();
        room_id = in.readLong();
        tips = in.readString();
    }

    public static final Creator<OutOfSongDurationRet> CREATOR = new Creator<OutOfSongDurationRet>() {
        @Override
        public OutOfSongDurationRet createFromParcel(Parcel in) {
            return new OutOfSongDurationRet(in);
        }

        @Override
        public OutOfSongDurationRet[] newArray(int size) {
            return new OutOfSongDurationRet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msg_type);
        dest.writeLong(user_id);
        dest.writeInt(song_id);
        dest.writeLong(room_id);
        dest.writeString(tips);
    }
}
