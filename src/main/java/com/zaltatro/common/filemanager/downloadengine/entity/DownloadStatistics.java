package com.zaltatro.common.filemanager.downloadengine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载引擎随文件事件回调（FileEventListener）带出的统计对象，跨进程传递
 */
public class DownloadStatistics implements Parcelable {
    public static final Creator<DownloadStatistics> CREATOR = new Creator<DownloadStatistics>() {
        @Override
        public DownloadStatistics createFromParcel(Parcel in) {
            return new DownloadStatistics();
        }

        @Override
        public DownloadStatistics[] newArray(int size) {
            return new DownloadStatistics[size];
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
