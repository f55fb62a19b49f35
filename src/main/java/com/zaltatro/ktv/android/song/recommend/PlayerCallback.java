package com.zaltatro.ktv.android.song.recommend;

/**
 * Told by a KtvPlaySongDelegate how the playing feed's opus goes.
 */
public interface PlayerCallback {

    void onPlayStart(long feedId);

    void onPlayComplete(long feedId);

    void onPlayStateChanged(long feedId, int type, int state);

    void onPlayStop(long feedId);

    void onPlayError(long feedId);
}
