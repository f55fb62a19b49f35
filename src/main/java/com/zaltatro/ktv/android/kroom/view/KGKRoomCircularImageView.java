/*
 * An image view that clips what it draws to a circle sized to its shorter side. onLayout sets
 * arcRect to the view bounds and the radius to half the shorter side. draw paints a white disc
 * into one offscreen layer, then draws the image into a second layer whose SRC_IN paint keeps only
 * the pixels over that disc. With round turned off through setRound, both layers are skipped and
 * the view draws like a plain image view.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.DeviceUtils;

public class KGKRoomCircularImageView extends KGImageView {

    // 是否支持自动变换
    private boolean autoTrans = true;

    /**
     * The view bounds in local coordinates, refreshed on each onLayout while round is on. Both
     * layers and the circle centre come from it.
     */
    private final RectF arcRect = new RectF();
    /**
     * Starts at 2dp and initPaints turns it into pixels. The first layout while round is true
     * replaces it with half the shorter side.
     */
    private float radius = 2f;

    private final int padding = 0;
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint strokePaint = new Paint();

    private int borderWidth = 0;
    private int extraOffset = 0;
    private boolean round = true;
    int roundMode = 0;

    public KGKRoomCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    public KGKRoomCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public KGKRoomCircularImageView(Context context) {
        super(context);
        initPaints(context, null);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // init params
        bitmapPaint.setAntiAlias(true);
        // SRC_IN keeps the image only where the layer below already has pixels, which is the disc
        // drawn with borderPaint.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(DeviceUtils.dip2px(getContext(), 1.0F));
        borderPaint.setColor(Color.WHITE);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Turns the default 2dp radius into pixels; at density 3 it becomes 6px.
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (round) {
            int width = getWidth();
            int height = getHeight();
            arcRect.set(0, 0, width, height);
            // 圆角半径
            radius = (Math.min(width, height) - getCircleDrawablePadding() * 2) / 2;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // 圆图
        if (round) {
            // 画圆
            canvas.saveLayer(arcRect, borderPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(arcRect.width() / 2, arcRect.height() / 2, radius - borderWidth, borderPaint);
            canvas.saveLayer(arcRect, bitmapPaint, Canvas.ALL_SAVE_FLAG);
        }
        super.draw(canvas);
        if (round) {
            // The first restore merges the image layer through SRC_IN onto the disc layer. The
            // second draws the combined layer onto the canvas.
            canvas.restore();
            canvas.restore();
            // 描边
            if (borderWidth > 0) {
                // The stroke is centred half a border width inside the edge. It is drawn after the
                // layers are restored, so it is not clipped.
                canvas.drawCircle(arcRect.width() / 2, arcRect.height() / 2, radius - borderWidth / 2, strokePaint);
            }
        }
    }

    /**
     * Invalidates so the next draw switches between clipped and plain. The radius is only
     * recalculated at the next layout.
     */
    public void setRound(boolean round) {
        this.round = round;
        this.invalidate();
    }

    public void setAutoTrans(boolean autoTrans) {
        this.autoTrans = autoTrans;
    }

    /**
     * Zero makes the circle fill the shorter side, because onLayout subtracts twice this value
     * from it.
     */
    public float getCircleDrawablePadding() {
        return 0.0f;
    }

}
