package com.zaltatro.ktv.android.common.slide;

import android.view.MotionEvent;

/**
 * Sees every touch event that reaches a {@link SwipeBackLayoutKtv}, whether or not the swipe
 * gesture is enabled.
 */
public interface TouchEventCallback {
    void onTouchEvent(MotionEvent ev);
}
