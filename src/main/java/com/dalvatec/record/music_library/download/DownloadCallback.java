package com.dalvatec.record.music_library.download;

/**
 * Progress of a song's accompaniment download: started (canceled tells a download that replaced
 * an unfinished one), percent done, the local file's path, or the error.
 */
public interface DownloadCallback {

    void onStart(boolean canceled);

    void onProgress(int percent);

    void onSuccess(String songPath);

    void onFailed(String error);
}
