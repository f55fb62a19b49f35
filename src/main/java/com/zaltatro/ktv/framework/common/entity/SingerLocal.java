package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开歌手歌曲页时经 Bundle 带过去的歌手。
 */
public class SingerLocal implements Parcelable {
    public int singerId;
    public String singerName;

    public SingerLocal() {
    }

    protected SingerLocal(Parcel in) {
        singerId = in.readInt();
        singerName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(singerId);
        dest.writeString(singerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SingerLocal> CREATOR = new Parcelable.Creator<SingerLocal>() {
        @Override
        public SingerLocal createFromParcel(Parcel in) {
            return new SingerLocal(in);
        }

        @Override
        public SingerLocal[] newArray(int size) {
            return new SingerLocal[size];
        }
    };
}
