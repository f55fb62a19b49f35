package com.zaltatro.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.base.BitmapBlurUtil;

/**
 * 卡片背景图：先按 sampling 缩小，再做半径 radius 的模糊（BitmapBlurUtil），缩小失败或模糊失败时用原图。
 */
public class GlideBackgroundTransform extends BitmapTransformation {
    private final Context context;
    private final int sampling;
    private final int radius;

    public GlideBackgroundTransform(Context context, int sampling, int radius) {
        super(context);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sampling = Math.max(1, sampling);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        Bitmap blurred = BitmapBlurUtil.blur(context, scaled, radius);
        return blurred != null ? blurred : toTransform;
    }

    @Override
    public String getId() {
        return getClass().getName() + sampling + "#" + radius;
    }
}
