package com.zaltatro.android.app.floattask;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the floating task bar that the playback service keeps (addTaskItem, removeTaskItem).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class TaskItemEntity implements Parcelable {

    protected TaskItemEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskItemEntity> CREATOR = new Creator<TaskItemEntity>() {
        @Override
        public TaskItemEntity createFromParcel(Parcel in) {
            return new TaskItemEntity(in);
        }

        @Override
        public TaskItemEntity[] newArray(int size) {
            return new TaskItemEntity[size];
        }
    };
}
