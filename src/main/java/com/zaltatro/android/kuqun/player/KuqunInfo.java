package com.zaltatro.android.kuqun.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group-chat room that the room player joins (enterKuqunRoom, joinKuqun).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class KuqunInfo implements Parcelable {

    protected KuqunInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KuqunInfo> CREATOR = new Creator<KuqunInfo>() {
        @Override
        public KuqunInfo createFromParcel(Parcel in) {
            return new KuqunInfo(in);
        }

        @Override
        public KuqunInfo[] newArray(int size) {
            return new KuqunInfo[size];
        }
    };
}
