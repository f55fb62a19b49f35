package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 播放条右侧（歌名、按钮）区域：一次触摸移动超过系统的拖动阈值后，本次抬起不算点击
 */
public class PlayingBarRightRelativeLayout extends RelativeLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean clickAllowed = true;

    public PlayingBarRightRelativeLayout(Context context) {
        this(context, null);
    }

    public PlayingBarRightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                clickAllowed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    clickAllowed = false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 本次触摸还算点击（没有拖动过） */
    public boolean isClickAllowed() {
        return clickAllowed;
    }
}
