package com.zaltatro.ktv.android.zone.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 可缩放、拖动的图片（served library imagezoom 的 ImageViewTouch），图片换了时告诉 ViewChangeListener。
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    public interface ViewChangeListener {
        void onViewChange();
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** listener 为 null 时不再通知 */
    public void setViewChangeListener(final ViewChangeListener listener) {
        setOnDrawableChangedListener(listener == null ? null : new OnDrawableChangeListener() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                listener.onViewChange();
            }
        });
    }
}
