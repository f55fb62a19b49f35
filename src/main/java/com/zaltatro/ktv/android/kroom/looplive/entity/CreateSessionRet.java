/*
 * Holds a session-creation result: an RTMP address string and an int part_id. It is passed between
 * components as a Parcelable with a fixed two-field order.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateSessionRet implements Parcelable {
    public String rtmp_addr;
    public int part_id;

    public CreateSessionRet() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written before the int, matching the read order in the Parcel constructor;
        // swapping one side without the other corrupts both values.
        dest.writeString(this.rtmp_addr);
        dest.writeInt(this.part_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CreateSessionRet(Parcel in) {
        this.rtmp_addr = in.readString();
        this.part_id = in.readInt();
    }

    public static final Creator<CreateSessionRet> CREATOR = new Creator<CreateSessionRet>() {
        @Override
        public CreateSessionRet createFromParcel(Parcel source) {
            return new CreateSessionRet(source);
        }

        @Override
        public CreateSessionRet[] newArray(int size) {
            return new CreateSessionRet[size];
        }
    };
}
