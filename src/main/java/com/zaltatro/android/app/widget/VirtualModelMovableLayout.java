package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the virtual model view and lets the user drag it up and down. While a drag runs the host
 * is told to keep its own scrolling out of the touch (see {@link DisallowInterceptListener}).
 */
public class VirtualModelMovableLayout extends FrameLayout {

    /** Told when a drag of the model starts (true) and ends (false). */
    public interface DisallowInterceptListener {
        void onDisallowIntercept(boolean disallow);
    }

    private View modelView;
    private DisallowInterceptListener disallowInterceptCallback;
    private final int touchSlop;
    private float downY;
    private float downTranslationY;
    private boolean dragging;

    public VirtualModelMovableLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setModelView(View modelView) {
        this.modelView = modelView;
    }

    public void setDisallowInterceptCallback(DisallowInterceptListener callback) {
        disallowInterceptCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (modelView == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect hit = new Rect();
                modelView.getHitRect(hit);
                if (!hit.contains((int) event.getX(), (int) event.getY())) {
                    // Touches outside the model pass through to the views below.
                    return false;
                }
                downY = event.getRawY();
                downTranslationY = modelView.getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    notifyDisallow(true);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(event);
                }
                if (dragging) {
                    modelView.setTranslationY(downTranslationY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    notifyDisallow(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void notifyDisallow(boolean disallow) {
        getParent().requestDisallowInterceptTouchEvent(disallow);
        if (disallowInterceptCallback != null) {
            disallowInterceptCallback.onDisallowIntercept(disallow);
        }
    }
}
