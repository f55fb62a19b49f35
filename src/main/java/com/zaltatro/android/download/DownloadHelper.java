package com.zaltatro.android.download;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;

/**
 * Starts the downloads that waited for the login again. This app has one download queue (the
 * accompaniments), so every type resumes it.
 */
public class DownloadHelper {

    public static void startDownloads(int type) {
        KtvDownloadManager.getInstance(KGCommonApplication.getContext()).resumeAllDownloads();
    }
}
