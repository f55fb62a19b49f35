package com.zaltatro.android.app.eq.audiopolicy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio policy for a song (getAudioPolicy, setAudioPolicies).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class PolicyEntity implements Parcelable {

    protected PolicyEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PolicyEntity> CREATOR = new Creator<PolicyEntity>() {
        @Override
        public PolicyEntity createFromParcel(Parcel in) {
            return new PolicyEntity(in);
        }

        @Override
        public PolicyEntity[] newArray(int size) {
            return new PolicyEntity[size];
        }
    };
}
