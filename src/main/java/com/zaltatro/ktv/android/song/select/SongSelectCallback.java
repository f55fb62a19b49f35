package com.zaltatro.ktv.android.song.select;

import com.zaltatro.ktv.android.song.KtvLyricHelper;

/**
 * Told when the song picked for a King PK round is ready: the path of its lyric file and the tag it
 * was fetched under, or the status of the failure. It is the lyric download's callback, so the
 * lyric helpers report to it directly.
 */
public interface SongSelectCallback extends KtvLyricHelper.LyricCallback {

    void onSuccess(String filePath, String tag);

    void onFail(int status);
}
