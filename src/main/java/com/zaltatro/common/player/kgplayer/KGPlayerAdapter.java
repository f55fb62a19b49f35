package com.zaltatro.common.player.kgplayer;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.PlayController;

/**
 * Stand-in for the native (soft/hard decode) video player of the player engine, which this build
 * does not ship (LibraryManager.loadLibrary() reports it missing, so the MV managers create this
 * only if a library did load). It plays nothing: every prepare reports ERROR_NO_ENGINE to the
 * listener, so the managers' own error path and the MediaPlayer-based SystemVideoPlayer take over.
 */
public class KGPlayerAdapter extends PlayController {
    /** 没有原生播放库 */
    public static final int ERROR_NO_ENGINE = -1;

    private String path;

    private KGPlayerAdapter() {
    }

    public static KGPlayerAdapter create(Context context) {
        return new KGPlayerAdapter();
    }

    public static KGPlayerAdapter create(Context context, Object display, boolean hardDecode) {
        KGPlayerAdapter player = new KGPlayerAdapter();
        player.setDisplay(display);
        return player;
    }

    @Override
    public void setDataSource(String path, long startPosition) {
        this.path = path;
    }

    @Override
    public void setDisplay(Object display) {
    }

    @Override
    public void prepareAsync() {
        if (listener != null) {
            listener.onError(ERROR_NO_ENGINE, 0);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
        path = null;
    }

    @Override
    public void release() {
        path = null;
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void setLooping(boolean looping) {
    }
}
