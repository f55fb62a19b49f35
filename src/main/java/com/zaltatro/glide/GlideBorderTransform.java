package com.zaltatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形头像加一圈边框：按 GlideCircleTransform 裁成圆形，再沿圆边画宽 borderWidth (dp)、颜色 borderColor 的环。
 */
public class GlideBorderTransform extends BitmapTransformation {
    private final float borderWidth;
    private final int borderColor;

    public GlideBorderTransform(Context context, float borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = GlideCircleTransform.circleCrop(pool, toTransform);
        if (result == null || borderWidth <= 0) {
            return result;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float r = result.getWidth() / 2f;
        new Canvas(result).drawCircle(r, r, r - borderWidth / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + borderWidth + "#" + borderColor;
    }
}
