package com.zaltatro.common.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载服务提交下载后返回的任务：jobId 为 0 表示文件已下载过，没有新任务；大于 0 为进行中的任务，
 * 之后用它开始、取消或查询该任务。
 */
public class KGDownloadJob implements Parcelable {
    public static final Creator<KGDownloadJob> CREATOR = new Creator<KGDownloadJob>() {
        @Override
        public KGDownloadJob createFromParcel(Parcel in) {
            return new KGDownloadJob(in.readLong());
        }

        @Override
        public KGDownloadJob[] newArray(int size) {
            return new KGDownloadJob[size];
        }
    };

    private final long jobId;

    public KGDownloadJob(long jobId) {
        this.jobId = jobId;
    }

    public long getJobId() {
        return jobId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(jobId);
    }
}
