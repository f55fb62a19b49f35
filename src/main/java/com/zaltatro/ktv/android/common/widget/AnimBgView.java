/*
 * Draws a translucent pill-like shape anchored at a fixed right/bottom corner: a rectangle of the
 * current width and height, plus a filled half-ellipse on its left edge. Width and height come
 * from two independent ValueAnimators once they are started, and from constructor defaults
 * otherwise. Each animation frame only invalidates the view, and onDraw reads the animators'
 * current values itself. cancel stops both animators and clears the paint and animator fields.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;

public class AnimBgView extends View {

    public AnimBgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The rectangle is 75dp minus half the height, about 57dp. The half-ellipse adds another
        // 18dp on the left, so the default shape spans about 75dp.
        defaultHeight = CommonUtils.dpToPx(context, 36);
        defaultWidth = CommonUtils.dpToPx(context, 75) - defaultHeight / 2;
        // The shape grows leftward and upward from this fixed corner; with the default 36dp
        // height, its top sits near 10dp.
        right = CommonUtils.dpToPx(context, 150);
        bottom = CommonUtils.dpToPx(context, 46);
    }

    private Paint paint = new Paint();

    private int defaultHeight; // 初始圆角矩形与半椭圆的高度

    private int defaultWidth; // 初始圆角矩形的宽度

    protected ValueAnimator heightAnimator; // 高度动画

    protected ValueAnimator widthAnimator; // 宽度动画

    private int right; // 动画右边的坐标

    private int bottom; // 动画的底部坐标

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.ktv_black_15_opacity));
        int width = 0;// 动画当前宽
        // The values are Integers because the animators use ofInt; after an animator ends it keeps
        // its end value, so the shape stays at its final size.
        if (widthAnimator != null)
            width = (Integer) widthAnimator.getAnimatedValue();
        else
            width = defaultWidth;

        int height = 0; // 动画当前高
        if (heightAnimator != null) {
            height = (Integer) heightAnimator.getAnimatedValue();
        } else {
            height = defaultHeight;
        }
        // Integer division means an odd height of 37 gives a radius of 18.
        int halfHeight = height / 2;// 半椭圆的短半径

        RectF rectangleRectF = new RectF(right - width, bottom - height, right, bottom);
        canvas.drawRect(rectangleRectF, paint);

        // The oval is centred on the rectangle's left edge. A 180-degree sweep from 90 covers its
        // left half, and useCenter fills that wedge. For example, with width 50, height 36 and
        // right 300, the rectangle spans x 250 to 300 and the oval spans 232 to 268.
        RectF arcRectF = new RectF(right - width - halfHeight, bottom - height, right - width + halfHeight, bottom);
        canvas.drawArc(arcRectF, 90, 180, true, paint);
        super.onDraw(canvas);
    }

    public void startAnimX(int originWidth, int startWidth) {
        // The listener only redraws, because onDraw fetches the value itself; width and height
        // animate with separate ranges.
        widthAnimator = ValueAnimator.ofInt(originWidth, startWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        widthAnimator.setDuration(400);
        widthAnimator.start();
    }

    public void startAnimY(int originHeight, int startHeight) {
        heightAnimator = ValueAnimator.ofInt(originHeight, startHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        heightAnimator.setDuration(400);
        heightAnimator.start();
    }

    public void cancel() {
        paint = null;
        // With both animators nulled, onDraw falls back to defaultWidth and defaultHeight.
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }

        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
    }
}
