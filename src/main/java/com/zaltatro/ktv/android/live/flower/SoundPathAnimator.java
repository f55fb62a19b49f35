package com.zaltatro.ktv.android.live.flower;

import android.content.Context;

/**
 * 音效按钮上飘出的图标：与飘心相同的动画，图标 30dp 见方、时长 2 秒。
 */
public class SoundPathAnimator extends PathAnimator {

    public SoundPathAnimator(Context context) {
        super(soundConfig(context));
    }

    private static Config soundConfig(Context context) {
        Config config = new Config();
        int size = Math.round(30 * context.getResources().getDisplayMetrics().density);
        config.heartWidth = size;
        config.heartHeight = size;
        config.animDuration = 2000;
        return config;
    }
}
