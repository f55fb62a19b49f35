package com.zaltatro.ktv.android.record.helper;

import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;

/**
 * 伴奏下载弹窗交给 AccompanyDownloadHelper 的回调。
 */
public interface DownloadDialogCallback {

    /** 下载不能进行（断网、用户不允许联网）时关闭弹窗。 */
    void onClose();

    /** 弹窗收到的最近一次下载状态，没有时为 null。 */
    KtvDownloadInfo getDownloadInfo();
}
