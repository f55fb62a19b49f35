/*
 * A tab that cross-fades between a selected bitmap and an unselected bitmap with a text label
 * beneath it. progress runs from 0 (unselected) to 1 (selected). The selected bitmap is scaled by
 * progress and the unselected one by 1 minus progress, both about the view centre. The label fades
 * with the unselected bitmap but is not scaled, and setSelect animates progress with a redraw on
 * each update.
 */
package com.zaltatro.ktv.android.common.widget.maintab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.zaltatro.common.R;

public class MainTabSingView extends AbsMainTabView {
    private ValueAnimator valueAnimator;
    private Matrix matrix;
    private Matrix matrixUn;
    private Paint textPain;
    private int mNormalColor;
    private int mSelectedColor;
    private String mPrimaryText;
    private int mPadding;
    private int mTextSize;

    public MainTabSingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainTabSingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabSingView(Context context) {
        super(context);
        init();
    }

    /**
     * Applied to the label paint at once.
     */
    public void setNormalColor(int color){
        mNormalColor = color;
        textPain.setColor(mNormalColor);
    }

    public void setSelectedColor(int color){
        mSelectedColor = color;
    }

    private void init(){
        matrix = new Matrix();
        matrixUn = new Matrix();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(mMainColor);
        textPain = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalColor = Color.parseColor("#808080");
        mSelectedColor = Color.parseColor("#FF3B47");
        mPrimaryText = "唱歌";
        mPadding = 8;
        mTextSize = getResources().getDimensionPixelSize(R.dimen.ktv_textsize_10);
        textPain.setColor(mNormalColor);
        textPain.setTextSize(mTextSize);
    }

    /**
     * Sets only the gap between the unselected bitmap and its label, as used by drawBitmap; the
     * view's own padding is untouched.
     */
    public void setPadding(int padding){
        mPadding = padding;
    }

    public void setTextSize(int size){
        mTextSize = size;
        textPain.setTextSize(size);
    }

    public void setPrimaryText(String primaryText){
        mPrimaryText = primaryText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
    }

    private void drawBitmap(Canvas canvas){
        float scaleSelect = progress;
        float scaleUn = 1 - progress;
        // Scales under 0.1, including the negative values overshoot produces, snap to 0 so the
        // fading bitmap vanishes.
        if(scaleUn < 0.1){
            scaleUn = 0;
        }
        if(scaleSelect < 0.1){
            scaleSelect = 0;
        }

        // setBitmapInfo must already have loaded both bitmaps, as their sizes are read here.
        int selectedBitmapWidth = mSelectedTabBitmap.getWidth();
        int selectedBitmapHeigth = mSelectedTabBitmap.getHeight();
        int selectedleft = (getWidth() - selectedBitmapWidth) / 2;
        int selectedTop = (getHeight() - selectedBitmapHeigth) / 2;
        matrixUn.reset();
        matrix.setTranslate(selectedleft, selectedTop);
        matrix.postScale(scaleSelect, scaleSelect, getWidth() / 2f, getHeight() / 2f);
        // mPaint is shared, so the alpha left from the previous frame's unselected draw is reset
        // to full here.
        mPaint.setAlpha(255);
        canvas.drawBitmap(mSelectedTabBitmap, matrix, mPaint);

        int unSelectedBitmapWidth = mUnSelectedTabBitmap.getWidth();
        int unSelectedBitmapHeigth = mUnSelectedTabBitmap.getHeight();
        int unSelectedleft = (getWidth() - unSelectedBitmapWidth) / 2;
        // Centres the block of bitmap, padding and text height vertically, then lifts it 6 px; the
        // label baseline below adds the 6 back, landing at the bottom of the unlifted block.
        int unSelectedTop = (getHeight() - (unSelectedBitmapHeigth + mTextSize + mPadding)) / 2 - 6;
        matrixUn.reset();
        matrixUn.setTranslate(unSelectedleft, unSelectedTop);
        matrixUn.postScale(scaleUn, scaleUn, getWidth() / 2f, getHeight() / 2f);
        int alpha;
        // Alpha stays full above scale 0.9 and is proportional below it: scale 0.5 gives 127.
        if(scaleUn > 0.9){
            alpha = (int) (255*1);
        }else{
            alpha = (int) (255*scaleUn);
        }
        mPaint.setAlpha(alpha);
        canvas.drawBitmap(mUnSelectedTabBitmap, matrixUn, mPaint);
        textPain.setAlpha(alpha);
        // The label's x starts mTextSize left of the centre instead of being measured from the
        // text.
        canvas.drawText(mPrimaryText, getWidth() / 2 -mTextSize, unSelectedTop+unSelectedBitmapHeigth + mPadding+mTextSize+6, textPain);
    }

    @Override
    public void setSelect(boolean isSelect) {
        if (this.isSelect == isSelect) {
            return;
        }
        super.setSelect(isSelect);
        startAnimator(this.isSelect);
    }

    private void startAnimator(boolean isSelect) {
        if(valueAnimator != null && valueAnimator.isRunning()){
            valueAnimator.cancel();
        }
        // Selecting runs 0 to 1 with default overshoot, briefly growing the selected bitmap past
        // full size; deselecting runs 1 to 0 with tension 1, where progress below 0 keeps the
        // unselected scale above 1 at full alpha.
        valueAnimator = isSelect ? ValueAnimator.ofFloat(0.0f, 1.0f) : ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(ANIMATION_TIME);
        valueAnimator.setInterpolator(isSelect ? new OvershootInterpolator() : new OvershootInterpolator(1));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onProgressChange((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    protected void onProgressChange(float progress){
        this.progress = progress;
        invalidate();
    }
}
