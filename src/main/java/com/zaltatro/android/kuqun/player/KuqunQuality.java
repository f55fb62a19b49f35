package com.zaltatro.android.kuqun.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sound quality the group-chat room player is set to (setKuqunQuality).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class KuqunQuality implements Parcelable {

    protected KuqunQuality(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KuqunQuality> CREATOR = new Creator<KuqunQuality>() {
        @Override
        public KuqunQuality createFromParcel(Parcel in) {
            return new KuqunQuality(in);
        }

        @Override
        public KuqunQuality[] newArray(int size) {
            return new KuqunQuality[size];
        }
    };
}
