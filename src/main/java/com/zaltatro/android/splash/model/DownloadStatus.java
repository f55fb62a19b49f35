package com.zaltatro.android.splash.model;

import com.zaltatro.common.apm.model.error.ApmErrorInfo;

/**
 * 一次闪屏资源下载的状态：是否已开始，失败时的错误码和错误信息
 */
public class DownloadStatus {

    private boolean started;
    private int errorCode;
    private ApmErrorInfo apmErrorInfo;

    public DownloadStatus() {
    }

    public DownloadStatus(int errorCode) {
        this.errorCode = errorCode;
    }

    public DownloadStatus(boolean started) {
        this.started = started;
    }

    public void markStart() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setApmErrorInfo(ApmErrorInfo apmErrorInfo) {
        this.apmErrorInfo = apmErrorInfo;
    }
}
