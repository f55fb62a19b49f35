package com.zaltatro.ktv.android.kroom.view.dialog;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FragmentLayout extends FrameLayout {
    protected FragmentLayout() {
        super(null);
    }

    // Always reports the event as handled so it never passes through to views below.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event; only the return value is forced to true.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
