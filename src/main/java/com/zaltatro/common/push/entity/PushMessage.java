package com.zaltatro.common.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pushed key/value pair, as MessagePusher pulls it, handed to a MessageListener (possibly in
 * another process, so it is Parcelable).
 */
public class PushMessage implements Parcelable {
    public final String key;
    public final String value;

    public PushMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected PushMessage(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
