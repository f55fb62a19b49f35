package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * 文件下载状态。KGDownloadingInfo 以 ordinal 写入 Parcel，新状态只能加在末尾。
 */
public enum DownloadState {
    FILE_DOWNLOAD_STATE_NONE,
    FILE_DOWNLOAD_STATE_WAITING,
    FILE_DOWNLOAD_STATE_DOWNLOADING,
    FILE_DOWNLOAD_STATE_STOP,
    FILE_DOWNLOAD_STATE_FAILED,
    FILE_DOWNLOAD_STATE_SUCCEEDED
}
