package com.zaltatro.ktv.android.kroom.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.zaltatro.common.utils.ImageUtils;

/**
 * 把一个背景 (如页面的背景图) 按给定区域画成模糊图, 以 alpha (0-255) 的透明度铺在视图上; 模糊图的
 * 大小是给定区域的大小, 按 gravity 放在本 drawable 的范围里.
 */
public class BlurBackgroundDrawable extends Drawable {

    private static final int BLUR_RADIUS = 12;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect sourceBounds;
    private final Rect dst = new Rect();
    private Bitmap blurred;
    private int gravity = Gravity.FILL;

    public BlurBackgroundDrawable(Drawable source, Rect sourceBounds, int alpha) {
        this.sourceBounds = new Rect(sourceBounds);
        paint.setAlpha(alpha);
        int w = sourceBounds.width();
        int h = sourceBounds.height();
        if (source != null && w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-sourceBounds.left, -sourceBounds.top);
            source.draw(canvas);
            blurred = ImageUtils.blur(bitmap, BLUR_RADIUS, true);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (blurred == null) {
            return;
        }
        Gravity.apply(gravity, sourceBounds.width(), sourceBounds.height(), getBounds(), dst);
        canvas.drawBitmap(blurred, null, dst, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
