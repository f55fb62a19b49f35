/*
 * Wraps an optional View.OnTouchListener so that each touch is recorded with TouchTracker before
 * being passed on. getListener exposes the wrapped listener, and its result becomes the return
 * value.
 */
package com.lannefen.qmethod.monitor.ext.silence;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannefen.qmethod.pandoraex.touch.TouchTracker;

import org.jetbrains.annotations.Nullable;

public final class OnTouchListenerWrapper implements View.OnTouchListener {
    @Nullable
    private final View.OnTouchListener listener;

    public OnTouchListenerWrapper(@Nullable View.OnTouchListener listener) {
        this.listener = listener;
    }

    @Nullable
    public final View.OnTouchListener getListener() {
        return this.listener;
    }

    @Override // android.view.View.OnTouchListener
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(@Nullable View view, @Nullable MotionEvent motionEvent) {
        TouchTracker.track();
        View.OnTouchListener onTouchListener = this.listener;
        if (onTouchListener != null) {
            return onTouchListener.onTouch(view, motionEvent);
        }
        // With no wrapped listener, the event is reported as not consumed, so the view handles it
        // as usual.
        return false;
    }
}
