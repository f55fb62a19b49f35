/*
 * Draws one bitmap scaled to the view width, rotated about the view centre and then shifted by an
 * offset. setSize must run before drawing to set the scale and pivot. setTransform sets the offset
 * and angle for a frame, and draw builds the matrix from those values.
 */
package com.zaltatro.ktv.android.match.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * 带有旋转效果的bitmap，这个位图的旋转轴永远在view的正中心
 * 
 */
public class RotatableBitmap {

    protected RotatableBitmap() {}
    
    public float translateX;
    public float translateY;

    protected Bitmap bitmap;

    /** 缩放系数 */
    private float scale = 1.0f;
    /** 旋转角度，单位；度 */
    private float rotation;
    /** 旋转速度 */
    private float rotationSpeed;
    /** 旋转的轴心X */
    private int pivotX;
    /** 旋转的轴心Y */
    private int pivotY;
    /** 视图的宽度 */
    private int viewWidth;
    /** 视图的高度 */
    private int viewHeight;
    
    private Matrix matrix = new Matrix();

    private Paint paint = new Paint();

    public int getViewHeight() {
        return viewHeight;
    }

    private Point anchor;
    
    public Point getAnchor() {
        return anchor;
    }

    public void setAnchor(Point anchor) {
        this.anchor = anchor;
    }

    public RotatableBitmap(Bitmap bitmap, float rotationSpeed) {
        this();
        this.rotationSpeed = rotationSpeed;
        this.bitmap = bitmap;
    }

    /**
     * 设置旋转的view尺寸
     */
    public void setSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if (bitmap == null) {
            return;
        }
        if (this.bitmap.getWidth() > 0) {
            // Height is scaled by the same factor, so the aspect ratio is kept; a 200 px wide
            // bitmap in a 100 px view gets a scale of 0.5. A zero-width bitmap leaves the previous
            // scale in place.
            this.scale = 1.0f * viewWidth / bitmap.getWidth();
        }
        pivotX = viewWidth / 2;
        pivotY = viewHeight / 2;
    }
    
    public boolean setTransform(float offsetX, float offsetY, float elapsedSeconds) {
        translateX = offsetX;
        translateY = offsetY;
        // The angle comes from the total elapsed time rather than being added to the previous
        // frame's angle: a speed of 90 over 2 seconds gives 180 degrees.
        rotation = rotationSpeed * elapsedSeconds;
        return true;
    }
    
    public void draw(Canvas canvas) {
        matrix.reset();
        // Scale uses the bitmap origin so the bitmap fills the view, rotation uses the view centre as
        // the pivot, then the translate shifts the result by translateX/translateY.
        if (scale != 1.0f) {
            matrix.postScale(scale, scale);
        }
        if (rotation != 0f) {
            matrix.postRotate(rotation, pivotX, pivotY);
        }
        matrix.postTranslate(translateX, translateY);
        // A null or recycled bitmap is skipped, so that frame draws nothing instead of failing.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
