package com.zaltatro.ktv.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;

/**
 * PK 血条：圆角条左边是己方、右边是对方，右方所占比例 defaultPer（setPercentage 给的是左方比例）。
 * 条的外形（makeDst）里，左段画己方（makeSrc）、右段画对方（makeRightBlood）；startAnim 让分界线动起来。
 */
public class BloodView extends View {

    protected Paint mPaint = new Paint();
    protected Bitmap dstBmp;
    protected Bitmap srcBmp;
    protected Bitmap rightBloodBmp;
    /** 圆角半径，默认半高 */
    protected float rx;
    /** 右方（对方）所占比例 */
    protected float defaultPer = 0.5f;
    protected int leftColor = Color.parseColor("#FF5B61");
    protected int rightColor = Color.parseColor("#1FFFBC");
    private ValueAnimator valueAnimator;

    public BloodView(Context context) {
        this(context, null);
    }

    public BloodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_blood_view);
            initStyledAttributes(a);
            a.recycle();
        }
    }

    /** 布局属性：0 己方颜色，1 对方颜色 */
    protected void initStyledAttributes(TypedArray a) {
        leftColor = a.getColor(0, leftColor);
        rightColor = a.getColor(1, rightColor);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 左方（己方）所占比例 0~1 */
    public void setPercentage(float percentage) {
        if (percentage >= 0 && percentage <= 1) {
            defaultPer = 1 - percentage;
        }
        invalidate();
    }

    public float getDefaultPer() {
        return valueAnimator != null && valueAnimator.isRunning()
                ? (Float) valueAnimator.getAnimatedValue() : defaultPer;
    }

    /** 右方比例从 begin 动到 end，结束后停在 end */
    public void startAnim(float begin, float end, int duration) {
        stopAnim();
        defaultPer = end;
        valueAnimator = ValueAnimator.ofFloat(begin, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rx = h / 2f;
        dstBmp = null;
        srcBmp = null;
        rightBloodBmp = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (dstBmp == null) {
            dstBmp = makeDst(w, h);
        }
        if (srcBmp == null) {
            srcBmp = makeSrc(w, h);
        }
        if (rightBloodBmp == null) {
            rightBloodBmp = makeRightBlood(w, h);
        }
        float split = w * (1 - getDefaultPer());
        int layerId = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(dstBmp, 0, 0, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.save();
        canvas.clipRect(0, 0, split, h);
        canvas.drawBitmap(srcBmp, 0, 0, mPaint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(split, 0, w, h);
        canvas.drawBitmap(rightBloodBmp, 0, 0, mPaint);
        canvas.restore();
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    /** 条的外形：整条圆角矩形 */
    protected Bitmap makeDst(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, w, h), rx, rx, paint);
        return bitmap;
    }

    /** 己方：左侧颜色的渐变 */
    protected Bitmap makeSrc(int w, int h) {
        return makeGradient(w, h, leftColor);
    }

    /** 对方：右侧颜色的渐变 */
    protected Bitmap makeRightBlood(int w, int h) {
        return makeGradient(w, h, rightColor);
    }

    private Bitmap makeGradient(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int light = Color.argb(Color.alpha(color), Math.min(255, Color.red(color) + 24),
                Math.min(255, Color.green(color) + 24), Math.min(255, Color.blue(color) + 24));
        paint.setShader(new LinearGradient(0, 0, w, 0, color, light, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, w, h, paint);
        return bitmap;
    }
}
