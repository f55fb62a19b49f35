/*
 * Scale-animated image view whose favored state is a single static flag shared by all instances
 * and read through isFav. It declares skin support but does nothing when the skin changes.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.skinpro.widget.Skinnable;

public class FavImageView extends ScaleAnimatorImageView implements Skinnable {

    /**
     * Because the flag is static, one write changes the state of every instance; volatile makes
     * the write visible across threads.
     */
    public static volatile boolean favored;

    public FavImageView(Context context) {
        super(context, null);
    }

    public FavImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public boolean isFav() {
        return favored;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true whatever super returns, so this view keeps receiving the rest of each
        // gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean canChangeSkin() {
        return true;
    }

    @Override
    public void onSkinChanged() {

    }

    @Override
    public boolean isSkinSupported() {
        return true;
    }

    @Override
    public boolean isSkinIgnored() {
        return false;
    }

}
