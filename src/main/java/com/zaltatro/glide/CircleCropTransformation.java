package com.zaltatro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 两种裁剪：
 * <ul>
 * <li>(context, rx, ry)：按目标尺寸居中裁剪并切成圆角矩形，rx/ry 为圆角半径（0 即直角）；</li>
 * <li>(context, borderColor, borderWidth, width, height)：缩放到 width x height 后裁成圆形，外圈画 borderWidth 宽的描边。</li>
 * <li>(context)：裁成圆形，不描边。</li>
 * </ul>
 */
public class CircleCropTransformation extends BitmapTransformation {

    private final boolean circle;
    private final float radiusX;
    private final float radiusY;
    private final int borderColor;
    private final int borderWidth;
    private final int width;
    private final int height;

    public CircleCropTransformation(Context context) {
        this(context, 0, 0, 0, 0);
    }

    public CircleCropTransformation(Context context, float radiusX, float radiusY) {
        super(context);
        this.circle = false;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.borderColor = 0;
        this.borderWidth = 0;
        this.width = 0;
        this.height = 0;
    }

    public CircleCropTransformation(Context context, int borderColor, int borderWidth, int width, int height) {
        super(context);
        this.circle = true;
        this.radiusX = 0;
        this.radiusY = 0;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = width > 0 ? width : outWidth;
        int h = height > 0 ? height : outHeight;
        if (w <= 0 || h <= 0) {
            w = toTransform.getWidth();
            h = toTransform.getHeight();
        }
        if (circle) {
            w = h = Math.min(w, h);
        }
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // 居中裁剪：按较大的缩放比铺满目标区域
        float scale = Math.max(w / (float) toTransform.getWidth(), h / (float) toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - toTransform.getWidth() * scale) / 2f, (h - toTransform.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        if (circle) {
            float r = w / 2f;
            canvas.drawCircle(r, r, r - borderWidth / 2f, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(borderColor);
                border.setStrokeWidth(borderWidth);
                canvas.drawCircle(r, r, r - borderWidth / 2f, border);
            }
        } else {
            canvas.drawRoundRect(new RectF(0, 0, w, h), radiusX, radiusY, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + (circle ? "circle" + borderColor + "_" + borderWidth + "_" + width + "x" + height
                : "round" + radiusX + "_" + radiusY);
    }
}
