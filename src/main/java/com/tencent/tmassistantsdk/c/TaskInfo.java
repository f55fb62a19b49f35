package com.tencent.tmassistantsdk.c;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download task's state as the download service reports it. Nothing in this build reads its
 * fields, so it carries none across the binder.
 */
public class TaskInfo implements Parcelable {

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo();
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
