package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;

/**
 * 文件管理服务记录的一个下载：key、文件hash、大小、进度和路径，经 IFileManagerService 以 Parcel 传递。
 * Parcel 先写本类字段，子类（KGDownloadingInfo）在后面接着写。
 */
public class KGFileDownloadInfo implements Parcelable {
    public static final Parcelable.Creator<KGFileDownloadInfo> CREATOR = new Parcelable.Creator<KGFileDownloadInfo>() {
        @Override
        public KGFileDownloadInfo createFromParcel(Parcel in) {
            return new KGFileDownloadInfo(in);
        }

        @Override
        public KGFileDownloadInfo[] newArray(int size) {
            return new KGFileDownloadInfo[size];
        }
    };

    private String key;
    private String hash;
    private long fileSize;
    private long downloadedSize;
    private String localPath;
    private String tempPath;
    private DownloadState downloadState = DownloadState.FILE_DOWNLOAD_STATE_NONE;

    public KGFileDownloadInfo() {
    }

    protected KGFileDownloadInfo(Parcel in) {
        key = in.readString();
        hash = in.readString();
        fileSize = in.readLong();
        downloadedSize = in.readLong();
        localPath = in.readString();
        tempPath = in.readString();
        downloadState = DownloadState.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(hash);
        dest.writeLong(fileSize);
        dest.writeLong(downloadedSize);
        dest.writeString(localPath);
        dest.writeString(tempPath);
        dest.writeInt(downloadState.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }
}
