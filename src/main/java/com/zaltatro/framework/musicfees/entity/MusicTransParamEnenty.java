package com.zaltatro.framework.musicfees.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fee transfer parameters of the playing song (getTransParam).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class MusicTransParamEnenty implements Parcelable {

    protected MusicTransParamEnenty(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicTransParamEnenty> CREATOR = new Creator<MusicTransParamEnenty>() {
        @Override
        public MusicTransParamEnenty createFromParcel(Parcel in) {
            return new MusicTransParamEnenty(in);
        }

        @Override
        public MusicTransParamEnenty[] newArray(int size) {
            return new MusicTransParamEnenty[size];
        }
    };
}
