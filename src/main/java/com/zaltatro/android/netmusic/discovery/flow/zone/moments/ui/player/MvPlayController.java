package com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;

/**
 * Plays MVs inline over a list: the player lives in a host view and follows the card it plays on.
 */
public interface MvPlayController {
    void attach(ViewGroup host, RecyclerView list);

    void play(VideoBean video, ViewGroup card);

    void stopPlay();

    void continuePlay();

    void resumePlay();

    void onScroll(int dy);

    void reset();
}
