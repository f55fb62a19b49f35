package com.zaltatro.dto.sing.song.newsongs;

import android.os.Parcel;
import android.os.Parcelable;

public class SongPitchList implements Parcelable {
    private boolean pitchList;

    public SongPitchList() {
    }

    public boolean getPitchList() {
        return pitchList;
    }

    protected SongPitchList(Parcel in) {
        pitchList = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (pitchList ? 1 : 0));
    }

    public static final Creator<SongPitchList> CREATOR = new Creator<SongPitchList>() {
        @Override
        public SongPitchList createFromParcel(Parcel in) {
            return new SongPitchList(in);
        }

        @Override
        public SongPitchList[] newArray(int size) {
            return new SongPitchList[size];
        }
    };
}
