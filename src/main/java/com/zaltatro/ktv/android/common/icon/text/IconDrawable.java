package com.zaltatro.ktv.android.common.icon.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zaltatro.ktv.android.common.icon.base.IconSpec;

/**
 * 按 IconSpec 画的文字图标，固有大小为 width × height。layoutMode 记录子类的排版方式
 * （-1 文字居中，-2 文字靠左）。
 */
public abstract class IconDrawable extends Drawable {
    protected IconSpec spec;
    protected int width;
    protected int height;
    protected int layoutMode;
    private int alpha = 255;

    @Override
    public void draw(Canvas canvas) {
        if (spec == null) {
            return;
        }
        Rect bounds = getBounds();
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int w = bounds.width() > 0 ? bounds.width() : width;
        int h = bounds.height() > 0 ? bounds.height() : height;
        if (alpha < 255) {
            canvas.saveLayerAlpha(0, 0, w, h, alpha);
        }
        spec.draw(canvas, w, h);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
