package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 播放条封面区的底座
 */
public class PlayingBarMainLayout extends FrameLayout {

    public PlayingBarMainLayout(Context context) {
        super(context);
    }

    public PlayingBarMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
