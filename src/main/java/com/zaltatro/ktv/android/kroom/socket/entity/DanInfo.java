/*
 * Holds ten public fields, ints and Strings, as a plain Parcelable value. writeToParcel and the
 * Parcel constructor must keep the same field order and types, because a Parcel stores no field
 * names.
 */
package com.zaltatro.ktv.android.kroom.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DanInfo implements Parcelable {
    public int star;
    public String name;
    public int level;
    public String color;
    public int dan;
    public String rate;
    public int score;
    public int love;
    public int total;
    public String icon;

    public DanInfo() {
    }

    /**
     * Reads star, name, level, color, dan, rate, score, love, total and icon in write order;
     * moving or retyping one read shifts every later field.
     */
    protected DanInfo(Parcel in) {
        star = in.readInt();
        name = in.readString();
        level = in.readInt();
        color = in.readString();
        dan = in.readInt();
        rate = in.readString();
        score = in.readInt();
        love = in.readInt();
        total = in.readInt();
        icon = in.readString();
    }

    /**
     * Parcel looks up this static CREATOR to rebuild objects; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<DanInfo> CREATOR = new Creator<DanInfo>() {
        @Override
        public DanInfo createFromParcel(Parcel in) {
            return new DanInfo(in);
        }

        @Override
        public DanInfo[] newArray(int size) {
            return new DanInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null String field is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(this.star);
        parcel.writeString(this.name);
        parcel.writeInt(this.level);
        parcel.writeString(this.color);
        parcel.writeInt(this.dan);
        parcel.writeString(this.rate);
        parcel.writeInt(this.score);
        parcel.writeInt(this.love);
        parcel.writeInt(this.total);
        parcel.writeString(this.icon);
    }
}
