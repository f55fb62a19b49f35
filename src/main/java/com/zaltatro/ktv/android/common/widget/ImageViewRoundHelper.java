package com.zaltatro.ktv.android.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 圆角图片的绘制：图片为位图时用 BitmapShader 画进四角各自半径的圆角路径；
 * 开启按压效果时，按下状态在同一路径上盖一层半透明黑色。
 */
public class ImageViewRoundHelper {

    private static final int PRESSED_MASK_COLOR = 0x33000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /** 顺序：左上、右上、右下、左下，每角 x、y 两个值 */
    private final float[] radii = new float[8];
    private BitmapShader shader;
    private boolean drawRoundBg;
    private boolean pressed;
    private int width;
    private int height;

    public ImageViewRoundHelper() {
        maskPaint.setColor(PRESSED_MASK_COLOR);
    }

    public void setRadius(float topLeftRadius, float topRightRadius,
                          float rightBottomRadius, float leftBottomRadius) {
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = rightBottomRadius;
        radii[6] = radii[7] = leftBottomRadius;
        buildPath();
    }

    public void setDrawRoundBg(boolean drawRoundBg) {
        this.drawRoundBg = drawRoundBg;
    }

    /**
     * 只有位图能做圆角着色；其它 drawable 清掉 shader，由 ImageView 照常绘制。
     */
    public void initShader(Drawable drawable) {
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null || bitmap.isRecycled()) {
            shader = null;
            paint.setShader(null);
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public boolean isBitmapShader() {
        return shader != null;
    }

    public void onLayout(int width, int height) {
        this.width = width;
        this.height = height;
        buildPath();
    }

    public void onDraw(Canvas canvas, Matrix imageMatrix) {
        if (shader == null) {
            return;
        }
        shader.setLocalMatrix(imageMatrix);
        canvas.drawPath(path, paint);
        if (drawRoundBg && pressed) {
            canvas.drawPath(path, maskPaint);
        }
    }

    public void drawableStateChanged(View view) {
        boolean nowPressed = view.isPressed();
        if (nowPressed != pressed) {
            pressed = nowPressed;
            view.invalidate();
        }
    }

    private void buildPath() {
        path.reset();
        rect.set(0, 0, width, height);
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }
}
