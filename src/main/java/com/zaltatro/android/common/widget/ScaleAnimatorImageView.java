package com.zaltatro.android.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 点按时有缩放弹跳动画的图标（如收藏按钮）。hasFav 记录是否已收藏；换肤时按 canChangeSkin、
 * isSkinSupported、isSkinIgnored 决定是否调用 onSkinChanged。
 */
public class ScaleAnimatorImageView extends ImageView {

    public boolean hasFav;

    public ScaleAnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleAnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isFav() {
        return hasFav;
    }

    /** 放大再回弹一次。 */
    public void startScaleAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            startScaleAnimation();
        }
        return super.onTouchEvent(event);
    }

    public boolean canChangeSkin() {
        return false;
    }

    public boolean isSkinSupported() {
        return false;
    }

    public boolean isSkinIgnored() {
        return true;
    }

    public void onSkinChanged() {
    }

    public void updateSkin() {
        if (canChangeSkin() && isSkinSupported() && !isSkinIgnored()) {
            onSkinChanged();
        }
    }
}
