package com.zaltatro.ktv.android.record.listener;

/**
 * 录唱页的缓冲与合成状态：伴奏边下边播时缓冲不够（开始下载）与够了（下载停），录音合成的进度与结果。
 */
public interface PlayStateListener {

    void onDownloadStart();

    void onDownloadStop();

    void onMergeProgress(int progress);

    void onMergeSuccess(int resultCode);

    void onMergeFail(int reason);
}
