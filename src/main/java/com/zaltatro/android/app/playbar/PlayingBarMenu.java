package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 播放条的滑动菜单：右侧区域可向右拖开，露出后面的内容。
 * behindOffset 是拖开后仍留在屏幕上的宽度，触摸在左边 marginThreshold 以内才开始拖动。
 */
public class PlayingBarMenu extends FrameLayout {

    private int behindOffset;
    private int touchModeMarginThreshold;

    public PlayingBarMenu(Context context) {
        super(context);
    }

    public PlayingBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setTouchmodeMarginThreshold(int threshold) {
        touchModeMarginThreshold = threshold;
    }
}
