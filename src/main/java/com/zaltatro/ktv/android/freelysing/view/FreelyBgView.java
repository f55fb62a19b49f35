/*
 * Draws a rounded background beneath a RelativeLayout's children. The background is a bitmap
 * scaled to cover the view and centred, then a translucent black fill on top, then an inset
 * outline when strokeWidth is positive, all using one corner radius. dispatchDraw paints it first
 * and lets the children draw over it. setBitmap swaps the image and asks for a redraw, and
 * getShaderMatrix recomputes the scaling for the current size on every draw.
 */
package com.zaltatro.ktv.android.freelysing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;

public class FreelyBgView extends RelativeLayout {

    private Bitmap backgroundBitmap;
    private Paint bitmapPaint;
    private Paint colorPaint;

    private Matrix shaderMatrix;

    /**
     * One rectangle is reused and resized to the view on every draw; the stroke step insets it for
     * a moment and must undo the inset.
     */
    private RectF bounds = null;

    private float cornerRadius;

    private float strokeWidth;//描边宽度
    private boolean drawEnabled = true;
    private int fillColor = -1;
    private int strokeColor = -1;//描边颜色

    public FreelyBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreelyBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Decoded once at construction as the default image; setBitmap may replace it.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skin_player_bg);
        shaderMatrix = new Matrix();
        // The corner radius is 10 dp converted to pixels through the application context.
        cornerRadius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 10);
        strokeWidth = 0;
        // #a6000000 is black with alpha 0xA6 (166 of 255), drawn over the image to darken it.
        fillColor = Color.parseColor("#a6000000");
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStrokeWidth(strokeWidth);
        colorPaint.setStyle(Paint.Style.STROKE);
        strokeColor = Color.parseColor("#FF191A1E");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before super.dispatchDraw puts the background under every child view.
        drawBackground(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundBitmap != null && drawEnabled) {
            // The rectangle is created at the first draw and set to the current size on every draw.
            if (bounds == null) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }
            bounds.set(0, 0, getWidth(), getHeight());

            //填充背景图
            if (drawEnabled && backgroundBitmap != null) {
                // A new shader is built on each draw so that its matrix matches the current view
                // size.
                BitmapShader shader = new BitmapShader(backgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(getShaderMatrix());
                bitmapPaint.setShader(shader);
            }

            //画背景图
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bitmapPaint);

            //填充背景色
            colorPaint.setColor(fillColor);
            colorPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, colorPaint);

            //画描边
            if (strokeWidth > 0) {
                colorPaint.setStyle(Paint.Style.STROKE);
                colorPaint.setColor(strokeColor);
                // Insetting by half the stroke keeps the whole line inside the view, and the
                // radius shrinks by the same amount so the curve stays parallel; the negative
                // inset below restores the bounds for the next draw.
                bounds.inset(strokeWidth / 2, strokeWidth / 2);
                canvas.drawRoundRect(bounds, cornerRadius - strokeWidth / 2, cornerRadius - strokeWidth / 2, colorPaint);
                bounds.inset(-strokeWidth / 2, -strokeWidth / 2);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Only a different reference triggers a redraw; passing the current bitmap again does
        // nothing.
        if (backgroundBitmap == null || backgroundBitmap != bitmap) {
            backgroundBitmap = bitmap;
            drawEnabled = true;
            invalidate();
        }
    }

    private Matrix getShaderMatrix() {
        float bitmap_width = backgroundBitmap.getWidth();
        float bitmap_height = backgroundBitmap.getHeight();

        float frame_height = getHeight();
        float frame_width = getWidth();

        float start_x = 0, start_y = 0;
        float scale;

        // Compares aspect ratios without dividing: a bitmap wider than the frame is scaled to the
        // frame height and centred horizontally, any other is scaled to the width and centred
        // vertically. E.g. a 200x100 bitmap in a 100x100 view: 200*100 > 100*100, so scale = 1 and
        // start_x = (100 - 200) / 2 = -50, cropping 50 px on each side.
        if (bitmap_width * frame_height > frame_width * bitmap_height) {
            scale = frame_height / bitmap_height;
            start_x = (frame_width - bitmap_width * scale) * 0.5f;
        } else {
            scale = frame_width / bitmap_width;
            start_y = (frame_height - bitmap_height * scale) * 0.5f;
        }

        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // The offset is applied after scaling and rounded to whole pixels.
        shaderMatrix.postTranslate(Math.round(start_x), Math.round(start_y));

        return shaderMatrix;
    }

}
