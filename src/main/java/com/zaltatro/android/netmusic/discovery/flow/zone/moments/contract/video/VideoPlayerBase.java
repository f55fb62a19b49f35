package com.zaltatro.android.netmusic.discovery.flow.zone.moments.contract.video;

import android.view.KeyEvent;

import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;

/**
 * The presenter of an inline video player.
 */
public interface VideoPlayerBase {
    void setPlaySource(int source);

    VideoBean getCurrentVideo();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void destroy();
}
