package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchBestSongInfo implements Parcelable {

    public MatchBestSongInfo() {
    }

    protected MatchBestSongInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<MatchBestSongInfo> CREATOR = new Creator<MatchBestSongInfo>() {
        @Override
        public MatchBestSongInfo createFromParcel(Parcel in) {
            return new MatchBestSongInfo(in);
        }

        @Override
        public MatchBestSongInfo[] newArray(int size) {
            return new MatchBestSongInfo[size];
        }
    };
}
