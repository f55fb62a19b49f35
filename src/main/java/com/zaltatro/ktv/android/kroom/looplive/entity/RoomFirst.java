/*
 * Holds first_uid and first_img and parcels them as a long followed by a string.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomFirst implements Parcelable {
    public long first_uid;
    public String first_img;

    public RoomFirst(){

    }


    /**
     * Reads first_uid and then first_img, the order writeToParcel uses. A null first_img is
     * restored as null.
     */
    protected RoomFirst(Parcel in) {
        first_uid = in.readLong();
        first_img = in.readString();
    }

    public static final Creator<RoomFirst> CREATOR = new Creator<RoomFirst>() {
        @Override
        public RoomFirst createFromParcel(Parcel in) {
            return new RoomFirst(in);
        }

        @Override
        public RoomFirst[] newArray(int size) {
            return new RoomFirst[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(first_uid);
        dest.writeString(first_img);
    }
}
