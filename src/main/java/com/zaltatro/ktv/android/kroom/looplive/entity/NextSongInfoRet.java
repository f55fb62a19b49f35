/*
 * Pairs a user id with a song id and round-trips both through an Android Parcel, the long first
 * and the int second.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NextSongInfoRet implements Parcelable {
    public long user_id;
    public int  song_id;

    public NextSongInfoRet(){

    }

    /**
     * Reads user_id as a long before song_id as an int, matching writeToParcel. Swapping them
     * would misread the bytes.
     */
    protected NextSongInfoRet(Parcel in) {
        user_id = in.readLong();
        song_id = in.readInt();
    }

    public static final Creator<NextSongInfoRet> CREATOR = new Creator<NextSongInfoRet>() {
        @Override
        public NextSongInfoRet createFromParcel(Parcel in) {
            return new NextSongInfoRet(in);
        }

        @Override
        public NextSongInfoRet[] newArray(int size) {
            return new NextSongInfoRet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user_id);
        dest.writeInt(song_id);
    }
}
