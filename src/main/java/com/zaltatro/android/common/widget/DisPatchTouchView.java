/*
 * A plain View that, once enabled and given an activity, hands its touch and generic motion events
 * to that activity instead of handling them itself. setToDisPatchActivity and setEnableDipatch set
 * the two fields that both dispatch methods read. With dispatch off, it behaves like an ordinary
 * View.
 */
package com.zaltatro.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.utils.LogUtils;

public class DisPatchTouchView extends View {
    private Activity disPatchActivity;

    private boolean enableDispatch;

    public DisPatchTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisPatchTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (LogUtils.isDebug)
            LogUtils.debug("dev-log", "DisPatchTouchTextView onTouchEvent:" + event.getAction());
        // When enabled, touch events are reported as consumed even with no activity set, so they
        // are then dropped rather than handled here.
        if (!enableDispatch)
            return super.dispatchTouchEvent(event);
        // The activity's own return value is ignored.
        if (disPatchActivity != null)
            disPatchActivity.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (!enableDispatch)
            return super.dispatchGenericMotionEvent(event);
        // Unlike touch, generic motion is consumed only when an activity exists; otherwise the
        // default handling runs.
        if (disPatchActivity != null) {
            disPatchActivity.dispatchGenericMotionEvent(event);
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    public void setToDisPatchActivity(Activity disPatchActivity) {
        this.disPatchActivity = disPatchActivity;
    }

    public void setEnableDipatch(boolean enable) {
        this.enableDispatch = enable;
    }

}
