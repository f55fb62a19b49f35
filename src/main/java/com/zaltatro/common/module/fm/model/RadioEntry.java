package com.zaltatro.common.module.fm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个电台：播放地址、电台 key 和名字。
 */
public class RadioEntry implements Parcelable {

    public static final Creator<RadioEntry> CREATOR = new Creator<RadioEntry>() {
        @Override
        public RadioEntry createFromParcel(Parcel in) {
            RadioEntry entry = new RadioEntry();
            entry.url = in.readString();
            entry.radioKey = in.readLong();
            entry.radioName = in.readString();
            return entry;
        }

        @Override
        public RadioEntry[] newArray(int size) {
            return new RadioEntry[size];
        }
    };

    private String url;
    private long radioKey;
    private String radioName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getRadioKey() {
        return radioKey;
    }

    public void setRadioKey(long radioKey) {
        this.radioKey = radioKey;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(radioKey);
        dest.writeString(radioName);
    }
}
