/*
 * Holds a heartbeat response: a listener count and a stream status int, passed between components
 * as a Parcelable.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartBeatRet implements Parcelable {
    public int listener_cnt;
    public int stream_status;

    public HeartBeatRet() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // listener_cnt is written before stream_status, and the Parcel constructor reads them in
        // that order. Both values are 0 after the no-arg constructor.
        dest.writeInt(this.listener_cnt);
        dest.writeInt(this.stream_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected HeartBeatRet(Parcel in) {
        this.listener_cnt = in.readInt();
        this.stream_status = in.readInt();
    }

    public static final Creator<HeartBeatRet> CREATOR = new Creator<HeartBeatRet>() {
        @Override
        public HeartBeatRet createFromParcel(Parcel source) {
            return new HeartBeatRet(source);
        }

        @Override
        public HeartBeatRet[] newArray(int size) {
            return new HeartBeatRet[size];
        }
    };
}
