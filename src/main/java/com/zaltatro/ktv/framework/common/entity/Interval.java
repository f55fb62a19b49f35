package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一段时间区间（毫秒），如录音时的静音区间。
 */
public class Interval implements Parcelable {
    public long startMs;
    public long endMs;

    public Interval() {
    }

    public Interval(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    protected Interval(Parcel in) {
        startMs = in.readLong();
        endMs = in.readLong();
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startMs);
        dest.writeLong(endMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Interval> CREATOR = new Parcelable.Creator<Interval>() {
        @Override
        public Interval createFromParcel(Parcel in) {
            return new Interval(in);
        }

        @Override
        public Interval[] newArray(int size) {
            return new Interval[size];
        }
    };
}
