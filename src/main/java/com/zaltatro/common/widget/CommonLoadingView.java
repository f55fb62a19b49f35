package com.zaltatro.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zaltatro.common.base.page.PageIdHelper;
import com.zaltatro.common.widget.loading.ILoadingPresenter;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;

/**
 * 带转圈图标的加载文字。图标在文字左边（VIEW_TYPE_LEFT）、右边或上方（VIEW_TYPE_TOP）；
 * 显示时转圈，转过 TimeSpec 的时间仍在加载就把图标变灰，记为一次超时。
 */
public class CommonLoadingView extends TextView implements LoadingApmHelper.LoadingView {
    public static final int VIEW_TYPE_LEFT = 1;
    public static final int VIEW_TYPE_RIGHT = 2;
    public static final int VIEW_TYPE_TOP = 3;

    private static final int SLOW_COLOR = Color.parseColor("#FFB0B0B0");

    protected Drawable mDrawable;
    private final ArcDrawable arc;
    private int viewType = VIEW_TYPE_LEFT;
    private int iconColor = Color.parseColor("#FF1E88E5");
    private int timeSpec = LoadingManager.getInstance().getDefaultTime();
    private ValueAnimator animator;
    private LoadingApmHelper apmHelper;

    private final Runnable slowRunnable = new Runnable() {
        @Override
        public void run() {
            arc.setColor(SLOW_COLOR);
            if (apmHelper != null) {
                apmHelper.onTimeout();
            }
        }
    };

    private final ILoadingPresenter presenter = new ILoadingPresenter() {
        @Override
        public void setTimeSpec(int spec) {
            timeSpec = spec;
        }

        @Override
        public void startAnimWithTimer() {
            stopAnim();
            arc.setColor(iconColor);
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    arc.setAngle((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
            apmHelper = new LoadingApmHelper(CommonLoadingView.this);
            postDelayed(slowRunnable, TimeSpec.getPrimaryTime(timeSpec) * 1000L);
        }

        @Override
        public void stopAnim() {
            removeCallbacks(slowRunnable);
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (apmHelper != null) {
                apmHelper.stop();
                apmHelper = null;
            }
        }
    };

    public CommonLoadingView(Context context) {
        this(context, null, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        arc = new ArcDrawable(size, Math.max(2, size / 10));
        arc.setColor(iconColor);
        mDrawable = arc;
        mDrawable.setBounds(0, 0, size, size);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(size / 3);
        applyDrawable();
    }

    /** 图标位置：VIEW_TYPE_LEFT、VIEW_TYPE_RIGHT 或 VIEW_TYPE_TOP */
    public void setViewType(int type) {
        viewType = type;
        applyDrawable();
    }

    private void applyDrawable() {
        setCompoundDrawables(viewType == VIEW_TYPE_LEFT ? mDrawable : null,
                viewType == VIEW_TYPE_TOP ? mDrawable : null,
                viewType == VIEW_TYPE_RIGHT ? mDrawable : null, null);
    }

    public void setIconColor(int color) {
        iconColor = color;
        arc.setColor(color);
    }

    public ILoadingPresenter getLoadingPresenter() {
        return presenter;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && getWindowToken() != null) {
            if (animator == null) {
                presenter.startAnimWithTimer();
            }
        } else {
            presenter.stopAnim();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown() && animator == null) {
            presenter.startAnimWithTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public int getPageId() {
        return PageIdHelper.getPageId(this);
    }

    @Override
    public long getTimestamp() {
        return PageIdHelper.getTimestamp(this);
    }

    /** 四分之三圆弧，按 angle 旋转 */
    private class ArcDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private float angle;

        ArcDrawable(int size, int stroke) {
            this.size = size;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
            CommonLoadingView.this.invalidate();
        }

        void setAngle(float angle) {
            this.angle = angle;
            CommonLoadingView.this.invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            RectF rect = new RectF(getBounds());
            rect.inset(inset, inset);
            canvas.drawArc(rect, angle, 270f, false, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
