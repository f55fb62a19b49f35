package com.zaltatro.ktv.android.protocol.kugou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合唱歌词里的一段：开始与结束时间（歌词时间，毫秒）。
 */
public class Section implements Parcelable {

    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public Section(long start, long end) {
        this.start = start;
        this.end = end;
    }

    protected Section(Parcel in) {
        start = in.readLong();
        end = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
