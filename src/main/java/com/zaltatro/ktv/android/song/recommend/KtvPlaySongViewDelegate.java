package com.zaltatro.ktv.android.song.recommend;

/**
 * The play state views of a KtvPlaySongDelegate's page, which report to the page's PlayerCallback.
 */
public interface KtvPlaySongViewDelegate {

    void release();
}
