package com.zaltatro.ktv.android.common.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级条：画 total 颗星，前 filled 颗（可为小数，最后一颗按比例）为实心，其余为空心
 * （空心星可换成 setStarEmptyDrawable 的图，透明度见 setEmptyAlpha）。星按控件高度等大排成一行。
 * wrap_content 时高 16dp，宽正好放下这些星（星距为星高的 1/4）。
 */
public class KtvRatingBar extends View {

    private int mTotal = 5;
    private float mFilled;
    private float mEmptyAlpha = 0.3f;
    private Drawable mEmptyDrawable;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public KtvRatingBar(Context context) {
        super(context);
    }

    public KtvRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarTotalCount(int total) {
        setTotal(total);
        invalidate();
    }

    public void setStarView(int total, float filled) {
        setTotal(total);
        mFilled = Math.max(0f, Math.min(filled, mTotal));
        invalidate();
    }

    public void setStarView(int total, int filled) {
        setStarView(total, (float) filled);
    }

    public void setEmptyAlpha(float alpha) {
        mEmptyAlpha = alpha;
        invalidate();
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        mEmptyDrawable = drawable;
        invalidate();
    }

    /** 星数变了，wrap_content 的宽跟着变 */
    private void setTotal(int total) {
        if (mTotal != Math.max(0, total)) {
            mTotal = Math.max(0, total);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(16 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int stars = mTotal * size + Math.max(0, mTotal - 1) * size / 4;
        setMeasuredDimension(resolveSize(stars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getHeight() - getPaddingTop() - getPaddingBottom();
        if (size <= 0 || mTotal == 0) {
            return;
        }
        float gap = mTotal > 1 ? Math.max(0f, (getWidth() - getPaddingLeft() - getPaddingRight() - size * mTotal)
                / (float) (mTotal - 1)) : 0f;
        for (int i = 0; i < mTotal; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            float top = getPaddingTop();
            float fill = Math.max(0f, Math.min(1f, mFilled - i));
            drawEmpty(canvas, left, top, size);
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                mPaint.setColor(0xFFFFC400);
                mPaint.setAlpha(255);
                canvas.drawPath(starPath(left, top, size), mPaint);
                canvas.restore();
            }
        }
    }

    private void drawEmpty(Canvas canvas, float left, float top, int size) {
        int alpha = Math.round(255 * mEmptyAlpha);
        if (mEmptyDrawable != null) {
            mEmptyDrawable.setBounds((int) left, (int) top, (int) left + size, (int) top + size);
            mEmptyDrawable.setAlpha(alpha);
            mEmptyDrawable.draw(canvas);
        } else {
            mPaint.setColor(0xFFBBBBBB);
            mPaint.setAlpha(alpha);
            canvas.drawPath(starPath(left, top, size), mPaint);
        }
    }

    /** 五角星轮廓。 */
    private Path starPath(float left, float top, float size) {
        mStar.reset();
        float cx = left + size / 2f, cy = top + size / 2f;
        float outer = size / 2f, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
        return mStar;
    }
}
