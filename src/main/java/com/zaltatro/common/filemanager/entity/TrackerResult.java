package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载服务查询资源地址（tracker）的结果：按资源版本查到的各个资源的地址信息
 */
public class TrackerResult implements Parcelable {
    public static final Creator<TrackerResult> CREATOR = new Creator<TrackerResult>() {
        @Override
        public TrackerResult createFromParcel(Parcel in) {
            return new TrackerResult(in);
        }

        @Override
        public TrackerResult[] newArray(int size) {
            return new TrackerResult[size];
        }
    };

    private final List<ResourceTrackerInfo> trackers;

    public TrackerResult(List<ResourceTrackerInfo> trackers) {
        this.trackers = trackers == null ? new ArrayList<ResourceTrackerInfo>() : trackers;
    }

    protected TrackerResult(Parcel in) {
        trackers = in.createTypedArrayList(ResourceTrackerInfo.CREATOR);
    }

    public List<ResourceTrackerInfo> getTrackers() {
        return trackers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(trackers);
    }
}
