package com.zaltatro.ktv.android.record.helper;

/**
 * Where the accompaniment page's download stands, kept for the record flow: downloadStatus (1
 * done, 3 failed), downloadStage (2 file on disk, 0 none), downloadFlag (2: the files were
 * already on disk, no download) and lastPlayingFlag (1: the page set up a new song).
 */
public class DownloadStateHolder {

    public static int downloadStatus;
    public static int downloadStage;
    public static int downloadFlag;
    public static int lastPlayingFlag;
}
