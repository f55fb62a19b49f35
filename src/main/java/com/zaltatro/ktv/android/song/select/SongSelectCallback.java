package com.zaltatro.ktv.android.song.select;

/**
 * Told when the song picked for a King PK round is ready: the path of its lyric file and the tag it
 * was fetched under, or the status of the failure.
 */
public interface SongSelectCallback {

    void onSuccess(String filePath, String tag);

    void onFail(int status);
}
