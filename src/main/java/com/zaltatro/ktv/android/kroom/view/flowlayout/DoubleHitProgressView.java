/*
 * Draws a countdown: a ring arc that shrinks from a full circle to nothing over duration. A ball
 * image travels around the ring, pulsing in size, and stays at the arc's moving end. start resets
 * progress and sends the first message to AnimHandler. Each message recomputes progress from
 * wall-clock time, re-posts itself every frameDelay and invalidates the view, so onDraw repaints
 * both parts. The loop stops when the view is not visible, when repeat is false, or once a full
 * duration has passed with a listener set. stop cancels pending messages and frees the ball image.
 */
package com.zaltatro.ktv.android.kroom.view.flowlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;

import java.lang.ref.WeakReference;

public class DoubleHitProgressView extends View {

    private int strokeWidth = 4;
    /**
     * ARGB value for opaque yellow.
     */
    private int color = 0xFFFFFF00;
    /**
     * 270 degrees is the top of the circle in Android's arc angles, which run clockwise from three
     * o'clock.
     */
    private float startAngle = 270;
    private float sweepAngle = 0; // 起始大小


    /**
     * About ten frames per second.
     */
    private long frameDelay = 100; //ms
    private AnimHandler animHandler;
    private long startTime;
    private long currentTime;
    /**
     * Length of one countdown. Progress wraps modulo this value while no end listener is set.
     */
    private long duration = 3000; //ms

    private float progress = 0;

    private Paint paint = new Paint();
    /**
     * Decoded on first draw and recycled by stop, so drawing after stop decodes it again.
     */
    Bitmap ballBitmap;

    /**
     * When false, the next message ends the loop without re-posting.
     */
    private boolean repeat = true;

    public DoubleHitProgressView(Context context) {
        super(context);

        init(context);
    }

    public DoubleHitProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleHitProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    ProgressOverListener progressOverListener;

    public void setProgressOverCallback(ProgressOverListener listener) {
        this.progressOverListener = listener;
    }

    private Context context;

    private void init(Context context) {
        this.context = context;
        // Replaces the field's default of 4 with 2dp in pixels.
        strokeWidth = DeviceUtils.dip2px(2);
        animHandler = new AnimHandler(this);
    }

    public void start() {
        progress = 0;
        startTime = System.currentTimeMillis();
        // Sends the first frame message. Each handled message schedules the next one.
        animHandler.sendEmptyMessage(1);
    }

    public void stop() {
        // Removing every pending message stops the frame loop.
        animHandler.removeCallbacksAndMessages(null);
        progress = 0;
        if (ballBitmap != null) {
            ballBitmap.recycle();
            ballBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
        drawBall(canvas);
        //画小球
    }

    private void drawRing(Canvas canvas) {
        paint.setAntiAlias(true);  //消除锯齿
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE); //空心画笔
        paint.setStrokeWidth(strokeWidth);

        float radius = DeviceUtils.dip2px(6);
        // The ring's box starts 6dp in, is 88dp across, and is inset by the stroke width. Its
        // center is therefore at 50dp, the same point the ball circles.
        RectF close = new RectF(radius + strokeWidth, radius + strokeWidth, radius + DeviceUtils.dip2px(88) - strokeWidth, radius + DeviceUtils.dip2px(88) - strokeWidth);
        canvas.drawArc(close, startAngle, sweepAngle, false, paint);

        //画圆弧,false没有圆心
    }

    private void drawBall(Canvas canvas) {
        if (ballBitmap == null) {
            ballBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ktv_kroom_double_click_ball);
        }
        int imgW = ballBitmap.getWidth();
        int imgH = ballBitmap.getHeight();
        // The size factor runs from 1.0 to 1.5 as the fractional part of 1.5×progress grows. For
        // example, progress 0.5 gives step 0.75 and a factor of 1.375, while progress 0.8 gives
        // step 1.2 and a factor of 1.1.
        float step = 1.5f * progress;
        float factor = 0.5f * (step - (int) step) + 1;
        float r = CommonUtils.dpToPx(getContext(), 85) / 2;
        float centerXBasic = DeviceUtils.dip2px(50);
        float centerYBasic = DeviceUtils.dip2px(50);
        //控制起始位置的变量，+,-可以改变起始位置

        //左右切换起点, +,-可以调整
        float startPoint = 0.25f;

        // The ball's angle is (0.75 − progress)×2π, which is 270 − 360·progress in degrees. That
        // is also where the shrinking arc ends (270 + sweep), so the ball starts at the top and
        // follows the arc's end.
        float centerX = centerXBasic + (float) Math.cos((1.0 - progress - startPoint) * 2 * 3.14) * r;
        float centerY = centerYBasic + r * (float) Math.sin((1.0 - progress - startPoint) * 2 * 3.14);
        int left = (int) (centerX - imgW * factor / 2);
        int top = (int) (centerY - imgH * factor / 2);
        Rect dst = new Rect(left, top, left + (int) (imgW * factor), top + (int) (imgH * factor));
        canvas.drawBitmap(ballBitmap, null, dst, paint);
    }

    public interface ProgressOverListener {

        void onProgressOver();

    }

    /**
     * 防止内存泄露
     */
    private static class AnimHandler extends Handler {
        private WeakReference<DoubleHitProgressView> viewRef;

        public AnimHandler(DoubleHitProgressView view) {
            viewRef = new WeakReference<DoubleHitProgressView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DoubleHitProgressView p = viewRef.get();
            // A hidden view drops the message without re-posting, so the loop stays stopped until
            // start is called again.
            if (p == null || p.getVisibility() != VISIBLE) return;
            switch (msg.what) {
                case 1:
                    if (!p.repeat) {
                        return;
                    }
                    p.currentTime = System.currentTimeMillis();
                    long d = p.currentTime - p.startTime;
                    // The end check uses the progress from the previous tick. For example, at
                    // d=3050 ms the last progress was near 0.97, so the listener fires and posting
                    // stops.
                    if (d > p.duration && p.progressOverListener != null && p.progress > 0.5f) {
                        p.progressOverListener.onProgressOver();
                        return;
                    }
                    // Progress is the fraction of the current cycle. For example, d=1500 ms gives
                    // 0.5, and the sweep becomes 180 degrees.
                    p.progress = (float) (d % p.duration) / (float) p.duration;
                    p.animHandler.sendEmptyMessageDelayed(1, p.frameDelay);
                    p.sweepAngle = 360 * (1 - p.progress);
                    p.invalidate();
                    break;
            }
        }
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Changes only the field. The next frame message overwrites it from the elapsed time.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

}
