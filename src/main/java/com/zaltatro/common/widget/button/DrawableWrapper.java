package com.zaltatro.common.widget.button;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable in its bounds. While wrapping is enabled, state changes go on to the
 * wrapped drawable; when disabled, the wrapped drawable keeps its own look whatever the state.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {
    private final Drawable mDrawable;
    private boolean mWrapEnabled = true;

    public DrawableWrapper(Drawable drawable) {
        mDrawable = drawable;
        mDrawable.setCallback(this);
    }

    public void setWrapEnabled(boolean enabled) {
        mWrapEnabled = enabled;
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    public boolean isStateful() {
        return mWrapEnabled && mDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return mWrapEnabled && mDrawable.setState(state);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
