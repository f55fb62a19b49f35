package com.zaltatro.ktv.android.common.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;

/**
 * 一首伴奏下载任务的当前状态：任务 id、下载引擎给出的进度信息和错误码（-1 为没有错误）。
 * 随下载状态广播（extra "downloadInfo"）发出，也缓存在 KtvDownloadManager 里。
 */
public class KtvDownloadInfo implements Parcelable {

    private long taskId;
    private KGDownloadingInfo downloadingInfo;
    private int errorCode = -1;

    public KtvDownloadInfo() {
    }

    /** 复制一份，避免调用方改动缓存里的对象。 */
    public KtvDownloadInfo(KtvDownloadInfo other) {
        if (other != null) {
            this.taskId = other.taskId;
            this.downloadingInfo = other.downloadingInfo;
            this.errorCode = other.errorCode;
        }
    }

    protected KtvDownloadInfo(Parcel in) {
        taskId = in.readLong();
        downloadingInfo = in.readParcelable(KGDownloadingInfo.class.getClassLoader());
        errorCode = in.readInt();
    }

    public static final Creator<KtvDownloadInfo> CREATOR = new Creator<KtvDownloadInfo>() {
        @Override
        public KtvDownloadInfo createFromParcel(Parcel in) {
            return new KtvDownloadInfo(in);
        }

        @Override
        public KtvDownloadInfo[] newArray(int size) {
            return new KtvDownloadInfo[size];
        }
    };

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public KGDownloadingInfo getDownloadingInfo() {
        return downloadingInfo;
    }

    public void setDownloadingInfo(KGDownloadingInfo downloadingInfo) {
        this.downloadingInfo = downloadingInfo;
    }

    /** 任务还在下载引擎里进行（等待或下载中） */
    public boolean isActive() {
        DownloadState state = downloadingInfo == null ? null : downloadingInfo.getDownloadState();
        return state == DownloadState.FILE_DOWNLOAD_STATE_WAITING || state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
    }

    /** 任务已被取消 */
    public boolean isCanceled() {
        return downloadingInfo != null && downloadingInfo.isCanceled();
    }

    /** 文件已下载完成 */
    public boolean isFinished() {
        return downloadingInfo != null && downloadingInfo.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
    }

    /**
     * The job's complete flag: 1 once its file is complete on disk, 0 while it is not; -1 when the
     * job has no download record yet.
     */
    public int getState() {
        return downloadingInfo == null ? -1 : downloadingInfo.getCompleteFlag();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeParcelable(downloadingInfo, flags);
        dest.writeInt(errorCode);
    }
}
