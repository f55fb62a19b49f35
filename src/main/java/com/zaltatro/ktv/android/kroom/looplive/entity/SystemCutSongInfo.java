/*
 * Carries a system song-cut notice through Android Parcels: its message type, tip text and reason
 * code. The Parcel constructor reads msg_type, tips and reason_type in the same int, string, int
 * order in which writeToParcel writes them. CREATOR builds single instances and arrays for the
 * Parcel framework.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemCutSongInfo implements Parcelable {
    public int msg_type;
    public String tips;
    public int reason_type; // 切歌原因

    public SystemCutSongInfo() {
    }

    protected SystemCutSongInfo(Parcel in) {
        msg_type = in.readInt();
        tips = in.readString();
        reason_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msg_type);
        dest.writeString(this.tips);
        dest.writeInt(this.reason_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemCutSongInfo> CREATOR = new Creator<SystemCutSongInfo>() {
        @Override
        public SystemCutSongInfo createFromParcel(Parcel in) {
            return new SystemCutSongInfo(in);
        }

        @Override
        public SystemCutSongInfo[] newArray(int size) {
            return new SystemCutSongInfo[size];
        }
    };
}
