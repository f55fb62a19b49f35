package com.zaltatro.android.kuqun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lyric segment of a group-chat room song (notifyMusicChanged, setLyricSegments).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class KuqunLyricSegment implements Parcelable {

    protected KuqunLyricSegment(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KuqunLyricSegment> CREATOR = new Creator<KuqunLyricSegment>() {
        @Override
        public KuqunLyricSegment createFromParcel(Parcel in) {
            return new KuqunLyricSegment(in);
        }

        @Override
        public KuqunLyricSegment[] newArray(int size) {
            return new KuqunLyricSegment[size];
        }
    };
}
