package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ringtone that the playback service plays or saves (setRingtone, saveRingtone, hasRingtone).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class SimpleRingtone implements Parcelable {

    protected SimpleRingtone(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleRingtone> CREATOR = new Creator<SimpleRingtone>() {
        @Override
        public SimpleRingtone createFromParcel(Parcel in) {
            return new SimpleRingtone(in);
        }

        @Override
        public SimpleRingtone[] newArray(int size) {
            return new SimpleRingtone[size];
        }
    };
}
