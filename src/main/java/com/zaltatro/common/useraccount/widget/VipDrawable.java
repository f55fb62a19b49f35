package com.zaltatro.common.useraccount.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * vip 劵戳：圆角渐变底上画等级戳，年费 vip 在左侧再画年费标识。
 * 大小为等级戳（加年费标识）的大小。
 */
public class VipDrawable extends Drawable {

    private final Bitmap levelBitmap;
    private final boolean yearVip;
    private final int[] gradientColors;
    private final Bitmap yearIconBitmap;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF bgRect = new RectF();

    public VipDrawable(Bitmap levelBitmap, boolean yearVip, int[] gradientColors, Bitmap yearIconBitmap) {
        this.levelBitmap = levelBitmap;
        this.yearVip = yearVip;
        this.gradientColors = gradientColors;
        this.yearIconBitmap = yearIconBitmap;
    }

    private int iconWidth() {
        return yearVip && yearIconBitmap != null ? yearIconBitmap.getWidth() : 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return levelBitmap.getWidth() + iconWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        int height = levelBitmap.getHeight();
        return yearVip && yearIconBitmap != null ? Math.max(height, yearIconBitmap.getHeight()) : height;
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        bgRect.set(bounds);
        if (gradientColors != null && gradientColors.length > 1) {
            bgPaint.setShader(new LinearGradient(bounds.left, 0, bounds.right, 0, gradientColors, null,
                    Shader.TileMode.CLAMP));
        } else if (gradientColors != null && gradientColors.length == 1) {
            bgPaint.setShader(null);
            bgPaint.setColor(gradientColors[0]);
            bgPaint.setAlpha((gradientColors[0] >>> 24) * bitmapPaint.getAlpha() / 255);
        }
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        int left = bounds.left;
        if (yearVip && yearIconBitmap != null) {
            canvas.drawBitmap(yearIconBitmap, left, bounds.top + (bounds.height() - yearIconBitmap.getHeight()) / 2f, bitmapPaint);
            left += yearIconBitmap.getWidth();
        }
        canvas.drawBitmap(levelBitmap, left, bounds.top + (bounds.height() - levelBitmap.getHeight()) / 2f, bitmapPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
