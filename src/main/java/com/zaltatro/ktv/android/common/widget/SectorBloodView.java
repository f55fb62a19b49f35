/*
 * Draws a two-colour progress bar: a red-orange strip across the full width with a green-cyan
 * strip over its right share, and that green strip has a slanted left edge. Both strips come from
 * bitmaps built on the first draw at a given size and then reused. Each strip is painted into its
 * own layer, where two circles are erased with DST_OUT to notch the top corners. The split comes
 * from setPercentage or, once startAnim has run, from the animator's current value, and each
 * change triggers a redraw.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.CommonUtils;

public class SectorBloodView extends View {

    /**
     * Created by the first startAnim call; from then on its animated value replaces defaultPer in
     * onDraw.
     */
    protected ValueAnimator valueAnimator;
    /**
     * Share of the width covered by the green strip; 0 hides it.
     */
    protected float defaultPer = 0.5f;
    protected Bitmap LeftBloodBmp;
    protected Paint mPaint = new Paint();
    protected Bitmap dstBmp;
    protected Bitmap srcBmp;
    /**
     * Corner radius for both gradient strips; it stays at 0, so their corners are square.
     */
    float rx;
    /**
     * Horizontal distance from each side edge to its notch circle's centre, which lies outside the
     * view; with the constructor values (radius 32.5dp, offset 10dp) the circle reaches 10dp into
     * the view.
     */
    float cx;
    /**
     * Vertical centre of the notch circles; it is negative, so the centres sit above the top edge.
     */
    float cy;
    private int radius;

    public SectorBloodView(Context context) {
        this(context,null);
    }

    public SectorBloodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.YELLOW);
        rx = 0;
        radius = CommonUtils.dpToPx(context, 32.5f);
        cx = (radius - CommonUtils.dpToPx(context, 10));
        cy = -CommonUtils.dpToPx(context, 4);
    }

    /**
     * 设置两侧缺口圆的半径及其水平偏移
     */
    public void setRadius(int radius,int x) {
        // Only the circles change; the cached bitmaps are kept because the notches are erased
        // again on every draw.
        this.radius = radius;
        cx = (radius - x);
        invalidate();
    }

    public void setPercentage(float percentage) {

        // A value in 0..1 is the red share and is stored as its complement, e.g. 0.3 gives 0.7 of
        // the width in green; values outside that range are stored unchanged.
        if(percentage>=0&&percentage<=1){
            this.defaultPer = 1-percentage;
        }else{
            this.defaultPer = percentage;
        }
        invalidate();
    }

    public void startAnim(float begin,float end,int duration, AnimatorListenerAdapter animatorListenerAdapter ){
        // Only the first call builds the animator, so later calls keep its first begin/end range
        // and listener and change only the duration before restarting it.
        if (valueAnimator==null) {
            valueAnimator = ValueAnimator.ofFloat(begin, end);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
            if(animatorListenerAdapter!=null) {
                valueAnimator.addListener(animatorListenerAdapter);
            }
        }
            valueAnimator.setDuration(duration);
        valueAnimator.start();

    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        int measuredWidth = getWidth();//控件宽度
        int measuredHeight = getHeight();//控件高度    
        if (measuredWidth > 0 && measuredHeight > 0) {
            // Built once at the first nonzero size; a later resize keeps the old bitmap.
            if (LeftBloodBmp == null) {
                LeftBloodBmp = makeLeft(measuredWidth, measuredHeight);
            }
            // Erasing inside a separate layer limits DST_OUT to this strip's pixels rather than
            // whatever is behind the view.
            int layerId = canvas.saveLayer(0, 0, measuredWidth, measuredHeight, mPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(LeftBloodBmp, 0, 0, mPaint);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    
            canvas.drawCircle(-cx, cy, radius, mPaint);
            canvas.drawCircle(measuredWidth + cx, cy, radius, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(layerId);
        }
        
        float per = this.defaultPer;
        if (valueAnimator != null) {
            per = (float) valueAnimator.getAnimatedValue();
        }
        // A per of 0 skips the green strip and leaves the red one fully visible.
        if (per!=0 && measuredWidth > 0 && measuredHeight > 0) {
            if(dstBmp == null && getWidth()>0&&getHeight()>0) {
                dstBmp = makeRight(measuredWidth, measuredHeight);
            }
            if(srcBmp == null&& getWidth()>0&&getHeight()>0) {

                srcBmp = makeSrc(measuredWidth, measuredHeight);
            }
           
            // The layer extends height/2.5 past the right edge, the same amount by which the
            // mask's bottom edge is inset by its slant.
            int layerId = canvas.saveLayer(0, 0, measuredWidth+measuredHeight/2.5f, measuredHeight, mPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(dstBmp, 0, 0, mPaint);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    
            // The mask covers the left 1 - per of the width and erases the green there; e.g. width
            // 300 and per 0.7 place it at -210, so its top edge ends at x 90 and green remains
            // over 90..300.
            float lastX = -measuredWidth * per;
            // When green nearly fills the bar, the visible red part is held at least radius/2.5
            // wide at the top; e.g. width 300, per 0.98 and radius 100 leave a 6px sliver, which
            // is under 40, so the mask moves to -260.
            if(per <1&&per>0.95f&&measuredWidth-measuredWidth * per<radius/2.5f){
                lastX = -(measuredWidth-radius/2.5f);
            }
            
            canvas.drawBitmap(srcBmp, lastX, 0, mPaint);
            canvas.drawCircle(-cx, cy, radius, mPaint);
            canvas.drawCircle(measuredWidth + cx, cy, radius, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(layerId);
        
        }
        super.onDraw(canvas);
    
    }

    /**
     * Horizontal gradient across the full width, used as the lower, always-visible strip.
     */
    protected Bitmap makeLeft(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        int cc1 = Color.parseColor("#FF5B61");
        int cc2 = Color.parseColor("#FF7A5B");
        final int[] colors = new int[]{cc1, cc2};
        final float[] positions = {0, 1f};

        LinearGradient mShader = new LinearGradient(0, height / 2, width, height / 2, colors, positions, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;
        c.drawRoundRect(rectF, rx, rx, paint);
        return bm;
    }

    /**
     * Same shape as makeLeft but in green-cyan; this is the strip that gets masked.
     */
    protected Bitmap makeRight(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        int cc1 = Color.parseColor("#1FFFBC");
        int cc2 = Color.parseColor("#34FFE8");
        final int[] colors = new int[]{cc1, cc2};
        final float[] positions = {0, 1f};

        LinearGradient mShader = new LinearGradient(0, height / 2, width, height / 2, colors, positions, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;
        c.drawRoundRect(rectF, rx, rx, paint);
        return bm;
    }

    /**
     * Only coverage matters, because it is drawn with DST_OUT: a full-width shape whose right edge
     * slants from x width at the top to width - height/2.5 at the bottom.
     */
    protected Bitmap makeSrc(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint colored = new Paint(Paint.ANTI_ALIAS_FLAG);
        colored.reset();
        colored.setColor(Color.YELLOW);
        colored.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width - height / 2.5f, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, colored);
        return bm;
    }
}
