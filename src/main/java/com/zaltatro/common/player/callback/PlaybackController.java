/*
 * Declares the playback controls a caller drives: init with a Context and stream type, register a
 * PlayStateListener, start, pause, stop and release, and query playing state, duration, position
 * and buffering.
 */
package com.zaltatro.common.player.callback;

import android.content.Context;

import com.zaltatro.common.playerowner.AppDownloadNotification;

public interface PlaybackController extends AppDownloadNotification {
    void setStreamType(int streamType);

    void init(Context context, int streamType);

    void registerPlayStateListener(PlayStateListener playStateListener);

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    int getBufferedPercent();

    void release();

    boolean isRunning();
}
