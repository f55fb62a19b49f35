package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The connection info of a queued song (getQueueInfos, getConInfo, addMusicInfos).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class MusicConInfo implements Parcelable {

    protected MusicConInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicConInfo> CREATOR = new Creator<MusicConInfo>() {
        @Override
        public MusicConInfo createFromParcel(Parcel in) {
            return new MusicConInfo(in);
        }

        @Override
        public MusicConInfo[] newArray(int size) {
            return new MusicConInfo[size];
        }
    };
}
