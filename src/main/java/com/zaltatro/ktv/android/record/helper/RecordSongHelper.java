package com.zaltatro.ktv.android.record.helper;

/**
 * 录歌流程里一首歌的准备状态：伴奏准备页打开一首新歌时清掉上一首留下的下载状态（DownloadStateHolder）。
 */
public class RecordSongHelper {

    public static void init() {
        DownloadStateHolder.downloadStatus = 0;
        DownloadStateHolder.downloadStage = 0;
        DownloadStateHolder.downloadFlag = 0;
        DownloadStateHolder.lastPlayingFlag = 0;
    }
}
