package com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player;

/**
 * An inline video player and the callback it reports playback to.
 */
public abstract class BaseVideoPlayer {

    public interface MomentsPlayerCallback {
        void onStart();

        void onPause();

        void onSeekBarChange(int progress, int secondProgress);

        void onPlayComplete();

        void onPlayErr();
    }

    protected MomentsPlayerCallback callback;

    public void setPlayerCallback(MomentsPlayerCallback callback) {
        this.callback = callback;
    }
}
