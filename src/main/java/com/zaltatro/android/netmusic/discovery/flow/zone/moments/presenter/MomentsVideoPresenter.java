package com.zaltatro.android.netmusic.discovery.flow.zone.moments.presenter;

import android.view.KeyEvent;

import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.contract.video.VideoPlayerBase;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player.MomentsVideoPlayer;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player.MomentsVideoView;

/**
 * Ties the inline player to its page: back leaves the full-screen player first; destroy stops it.
 */
public class MomentsVideoPresenter implements VideoPlayerBase {
    private final MomentsVideoView view;
    private final MomentsVideoPlayer player;
    private int playSource;

    public MomentsVideoPresenter(MomentsVideoView view, MomentsVideoPlayer player) {
        this.view = view;
        this.player = player;
    }

    @Override
    public void setPlaySource(int source) {
        this.playSource = source;
    }

    public int getPlaySource() {
        return playSource;
    }

    @Override
    public VideoBean getCurrentVideo() {
        return player.getCurrentVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && player.isLandscape()) {
            player.exitLandscape();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        player.reset();
    }
}
