package com.zaltatro.android.app.boot.preload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;

/**
 * 预先建好的视图：播放条的视图树按界面（Context）只建一次，之后每次取用都交出同一棵树
 * （取用者先把它从上一个父布局取下）
 */
public class ViewPreloader {

    private static final ViewPreloader INSTANCE = new ViewPreloader();

    private View playingBarView;

    public static ViewPreloader getInstance() {
        return INSTANCE;
    }

    public synchronized View getPlayingBarView(Context context) {
        if (playingBarView == null || playingBarView.getContext() != context) {
            playingBarView = LayoutInflater.from(context).inflate(R.layout.kg_playing_bar, null);
        }
        return playingBarView;
    }
}
