/*
 * A circular countdown ring: a faint gradient track circle with an orange arc on top that shrinks
 * from a full circle to nothing over a given number of seconds. startCountDown drives a linear
 * ValueAnimator from 1 to 0. Each frame goes through updateProgress, which turns the fraction into
 * sweepAngle, redraws, and reports progress and remaining seconds to the listener. stopCountDown,
 * which also runs on detach, cancels a running animation and sets the ring back to full without a
 * callback. setShowProgress(false) empties the arc and keeps later updates from redrawing it,
 * while ticks keep coming.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.TimeUnit;

/*
 * <pre>倒计时进度控件</pre>
 */
public class KRoomCountDownProgressView extends View {

    private int progressColor = Color.parseColor("#F1AA39");
    /**
     * The arc is 2.4dp wide and the track 1dp wide, both turned into pixels once at construction.
     */
    private int strokeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.4f, getResources()
            .getDisplayMetrics()));
    private int trackWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources()
            .getDisplayMetrics()));

    private Paint paint;
    private RectF arcRect;
    private LinearGradient gradient;
    private Rect drawRect;

    /**
     * A negative sweep draws counterclockwise: -360 is a full ring and 0 is empty.
     */
    private float sweepAngle = -360;//绘制角度
    private boolean showProgress = true;

    private int totalSeconds;
    private ValueAnimator animator;
    private OnCountDownListener listener;

    public KRoomCountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        arcRect = new RectF();
        drawRect = new Rect();
    }

    public KRoomCountDownProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getDrawingRect(drawRect);
        // Built once from the first draw's bounds and reused after that. It fades from a
        // semi-transparent orange at the top-left to a more transparent one at the bottom-right.
        if (gradient == null) {
            gradient = new LinearGradient(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom,
                    Color.parseColor("#88F1AA39"),
                    Color.parseColor("#22F1AA39"),
                    Shader.TileMode.MIRROR);
        }

        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        paint.setShader(gradient);
        paint.setStrokeWidth(trackWidth);
        // Inset by half the track width so the stroke stays inside the view. For example, a
        // 100px-wide view with a 3px track gives radius 50 - 1 = 49.
        int radius = drawRect.width() / 2 - trackWidth / 2;
        canvas.drawCircle(drawRect.width() / 2, drawRect.height() / 2,
                radius, paint);

        // The shader has to be cleared here, or it would cover the solid progress colour.
        paint.setShader(null);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        int drawPaddingX = strokeWidth / 2;
        int drawPaddingY = strokeWidth / 2;
        // The arc bounds are inset by half the stroke width on each side, so the rounded-cap arc
        // is not cut off at the edges.
        arcRect.set(drawRect.left + drawPaddingX, drawRect.top + drawPaddingY, drawRect.right - drawPaddingX, drawRect.bottom - drawPaddingY);

        // Starts at -90 degrees, the top of the circle, and sweeps counterclockwise by sweepAngle.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }

    /**
     * Any running countdown is cancelled first, and its reset to a full ring happens before the
     * new animator is created.
     */
    public void startCountDown(final int seconds){
        stopCountDown();
        totalSeconds = seconds;
        // Values run from 1 (full) to 0 (done). Linear interpolation makes every second use the
        // same length of arc.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(TimeUnit.SECONDS.toMillis(seconds));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                updateProgress((float)(animator.getAnimatedValue()), true);
            }
        });
        animator.start();
    }

    public void stopCountDown(){
        // Only a running animator is cancelled and reset. After an animation ends on its own, the
        // ring stays empty and the finished animator is kept.
        if(animator != null && animator.isRunning()){
            animator.cancel();
            animator = null;
            updateProgress(1.0f, false);
        }
    }

    /**
     * Hiding empties the arc at once. Showing it again changes nothing until the next progress
     * update.
     */
    public void setShowProgress(final boolean b){
        showProgress = b;
        if(!showProgress){
            sweepAngle = 0;
            invalidate();
        }
    }

    public void setOnCountDownListener(final OnCountDownListener listener) {
        this.listener = listener;
    }

    private void updateProgress(float progress, boolean callback) {
        if(showProgress){
            // Progress 0.25 gives a sweep of -90, a quarter ring.
            sweepAngle = -progress * 360;
            invalidate();
        }
        if(listener != null && callback){
            // Remaining seconds is the truncated value plus one. With 10 total seconds, progress
            // 0.45 gives (int)5.5 = 5, progress 0 gives 1, and the very start at progress 1 gives
            // 11.
            listener.onTick(progress, (int)(totalSeconds * progress + 1));
        }
    }

    /**
     * second is the remaining-seconds value worked out in updateProgress.
     */
    public interface OnCountDownListener {
        /**
         * 倒计时进度回调
         * @param progress 剩余进度 [0-1]
         */
        void onTick(final float progress, final int second);
    }

}
