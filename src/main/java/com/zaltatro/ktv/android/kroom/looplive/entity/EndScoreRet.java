/*
 * Holds score results: a rank type, a rank, an sss count, an int room-first flag, and coin and
 * bean amounts. The rank and count fields travel through the Parcelable path.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EndScoreRet implements Parcelable {
    public int rank_type;
    public int rank;
    public int sss_cnt;
    public int is_room_first;
    public long coin;
    public double bean;

    public EndScoreRet() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes rank_type, rank, sss_cnt and then is_room_first. The Parcel constructor reads the
        // same four ints in the same order, so any change must be made on both sides.
        dest.writeInt(this.rank_type);
        dest.writeInt(this.rank);
        dest.writeInt(this.sss_cnt);
        dest.writeInt(this.is_room_first);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected EndScoreRet(Parcel in) {
        this.rank_type = in.readInt();
        this.rank = in.readInt();
        this.sss_cnt = in.readInt();
        this.is_room_first = in.readInt();
    }

    public static final Creator<EndScoreRet> CREATOR = new Creator<EndScoreRet>() {
        @Override
        public EndScoreRet createFromParcel(Parcel source) {
            return new EndScoreRet(source);
        }

        @Override
        public EndScoreRet[] newArray(int size) {
            return new EndScoreRet[size];
        }
    };
}
