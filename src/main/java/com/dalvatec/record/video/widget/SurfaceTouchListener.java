package com.dalvatec.record.video.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of the camera preview: counts quick taps (each release within the double-tap
 * time of the previous one adds one) and reports the count once no further tap follows.
 */
public abstract class SurfaceTouchListener implements View.OnTouchListener {
    private int tapCount;
    private long lastUpTime;

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = event.getEventTime();
            int timeout = ViewConfiguration.getDoubleTapTimeout();
            tapCount = now - lastUpTime <= timeout ? tapCount + 1 : 1;
            lastUpTime = now;
            final MotionEvent up = MotionEvent.obtain(event);
            final int count = tapCount;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the last tap of a series reports the count.
                    if (count == tapCount) {
                        onTapCount(v, up, count);
                        tapCount = 0;
                    }
                    up.recycle();
                }
            }, timeout);
        }
        return true;
    }

    public abstract void onTapCount(View v, MotionEvent event, int count);
}
