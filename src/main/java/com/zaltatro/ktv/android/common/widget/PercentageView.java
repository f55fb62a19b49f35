/*
 * Supplies the bitmaps that BloodView's build hooks ask for, drawn in a background color taken
 * from a styled attribute or set at runtime. makeRightBlood fills a rounded rectangle in bgColor,
 * makeDst draws a white rounded body with a bgColor border, and makeSrc fills its whole area with
 * opaque yellow. setBgColor drops the cached bitmaps when the color changes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 带百分比的血条
 */
public class PercentageView extends BloodView {

    private int bgColor;
    /**
     * Border width in pixels; the constructor replaces the default of 1 with 1dp converted by
     * dip2px.
     */
    private int fillWidth = 1;

    public PercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillWidth = dip2px(context, 1.0f);
    }
    
    /**
     * Only an actual change clears dstBmp and rightBloodBmp, the two bitmaps drawn with bgColor;
     * setting the same color just invalidates.
     */
    public void setBgColor(int bgColor) {
        if (this.bgColor != bgColor) {
            dstBmp = null;
            rightBloodBmp = null;
        }
        this.bgColor = bgColor;
        invalidate();
    }
    
    @Override
    protected void initStyledAttributes(TypedArray a) {
        // Reads index 1 of the styled attributes, with light gray when it is absent.
        bgColor = a.getColor(1, Color.parseColor("#E7E7E7"));
    }

    @Override
    protected Bitmap makeRightBlood(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        mPaint.setAntiAlias(true);
        mPaint.setColor(bgColor);
        RectF ovalRect = new RectF();
        ovalRect.left = 0;
        ovalRect.top = 0;
        ovalRect.right = w;
        ovalRect.bottom = h;
        // Uses the inherited mPaint and radius rx, so mPaint is left set to bgColor after this
        // method.
        canvas.drawRoundRect(ovalRect, rx, rx, mPaint);
        return bitmap;
    }

    /* (non-Javadoc)
     * @see com.zaltatro.ktv.android.common.widget.BloodView#makeDst(int, int)
     */
    @Override
    protected Bitmap makeDst(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //填充
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(fillWidth);
        RectF ovalRect = new RectF();
        ovalRect.left = fillWidth;
        ovalRect.top = fillWidth;
        ovalRect.right = w - fillWidth;
        ovalRect.bottom = h - fillWidth;
        canvas.drawRoundRect(ovalRect, rx, rx, paint);
        //边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        paint.setStrokeWidth(fillWidth);
        // A stroke is centered on its path, so insetting by half the width keeps the whole border
        // inside the bitmap. With fillWidth 3 and w 100, the path runs at 1.5 and 98.5 and the
        // stroke covers 0 to 3 and 97 to 100, the band the white fill left empty.
        ovalRect.left = fillWidth / 2f;
        ovalRect.top = fillWidth / 2f;
        ovalRect.right = w - fillWidth / 2f;
        ovalRect.bottom = h - fillWidth / 2f;
        canvas.drawRoundRect(ovalRect, rx, rx, paint);
        
        return bitmap;
    }

    @Override
    protected Bitmap makeSrc(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.reset();
        p.setColor(0xFFFFFF00);
        p.setStyle(Paint.Style.FILL);
        // The closed path passes through all four corners, so it covers the full w by h area.
        Path triangle = new Path();
        triangle.moveTo(0, 0);
        triangle.lineTo(w, 0);
        triangle.lineTo(w, h);
        triangle.lineTo(0, h);
        triangle.close();
        c.drawPath(triangle, p);
        return bitmap;
    }
}
