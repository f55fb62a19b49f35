package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running-map location that the playback service keeps for the run mode (getRunMaps, getCurrentRunMap, setMapLocation).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class RunMaplocation implements Parcelable {

    protected RunMaplocation(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RunMaplocation> CREATOR = new Creator<RunMaplocation>() {
        @Override
        public RunMaplocation createFromParcel(Parcel in) {
            return new RunMaplocation(in);
        }

        @Override
        public RunMaplocation[] newArray(int size) {
            return new RunMaplocation[size];
        }
    };
}
