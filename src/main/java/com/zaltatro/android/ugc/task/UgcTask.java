package com.zaltatro.android.ugc.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user upload task handed to the playback service (addUgcTask, getUgcTasks).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class UgcTask implements Parcelable {

    protected UgcTask(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcTask> CREATOR = new Creator<UgcTask>() {
        @Override
        public UgcTask createFromParcel(Parcel in) {
            return new UgcTask(in);
        }

        @Override
        public UgcTask[] newArray(int size) {
            return new UgcTask[size];
        }
    };
}
