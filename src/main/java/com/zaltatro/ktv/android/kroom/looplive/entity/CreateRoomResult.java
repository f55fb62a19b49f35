/*
 * Wraps a room-creation response made of a RoomInfo payload, a message and a status code. The
 * three values are parcelled in that order, and CREATOR rebuilds them in the same order.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateRoomResult implements Parcelable {
    public RoomInfo data;
    public String msg;
    public int code;

    public CreateRoomResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // RoomInfo is written as a nested Parcelable with the same flags. A null data is written
        // as a null marker and read back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.msg);
        dest.writeInt(this.code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CreateRoomResult(Parcel in) {
        this.data = in.readParcelable(RoomInfo.class.getClassLoader());
        this.msg = in.readString();
        this.code = in.readInt();
    }

    public static final Creator<CreateRoomResult> CREATOR = new Creator<CreateRoomResult>() {
        @Override
        public CreateRoomResult createFromParcel(Parcel source) {
            return new CreateRoomResult(source);
        }

        @Override
        public CreateRoomResult[] newArray(int size) {
            return new CreateRoomResult[size];
        }
    };
}
