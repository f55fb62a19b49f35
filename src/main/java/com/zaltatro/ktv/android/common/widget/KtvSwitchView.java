/*
 * Toggle switch drawn as a rounded pill, with a white knob on the left when off and on the right
 * when on. A click is first reported to DataCollector. The listener's needFilter then gets the new
 * state and can cancel the change; otherwise the state flips, the view redraws and onSwitchCheck
 * receives the new state. setChecked changes the state and redraws without calling the listener.
 * The pill rectangle and the knob radius are recomputed on every layout.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;

public class KtvSwitchView extends View implements View.OnClickListener {

    private OnCheckChangeListener mOnCheckChangeListener;
    private Paint mPaint;
    private boolean check;
    private int mCircleColor, mCheckBg, mUnCheckBg;
    private float mCircleRadius, mCircleMargin;
    private RectF mRect;

    public KtvSwitchView(Context context) {
        this(context, null);
    }

    public KtvSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setChecked(boolean isChecked) {
        this.check = isChecked;
        invalidate();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mRect = new RectF();
        // Leaves a 1 dp gap between the knob and the pill edge, measured with the application
        // context rather than the view's own.
        mCircleMargin = CommonUtils.dpToPx(KGCommonApplication.getContext(), 1);
        mCircleColor = Color.WHITE;
        mCheckBg = Color.parseColor("#FB5050");
        mUnCheckBg = Color.parseColor("#DBDBDB");
        setOnClickListener(this);
    }

    /**
     * No redraw is requested, so the new color appears at the next draw.
     */
    public void setCheckBgColor(int color) {
        this.mCheckBg = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(check ? mCheckBg : mUnCheckBg);
        // A corner radius of half the height makes both ends semicircles; integer division gives
        // 15 for a height of 31.
        canvas.drawRoundRect(mRect, getHeight() / 2, getHeight() / 2, mPaint);
        mPaint.setColor(mCircleColor);
        if(check){
            // With height 30 and margin 1, the radius is (30 - 2) / 2 = 14, so when on the knob's
            // centre sits 15 px from the right edge.
            canvas.drawCircle(getWidth() - mCircleMargin - mCircleRadius, getHeight() / 2, mCircleRadius, mPaint);
        }else{
            canvas.drawCircle(mCircleMargin + mCircleRadius, getHeight() / 2, mCircleRadius, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRect.set(0, 0, getWidth(), getHeight());
        mCircleRadius = (getHeight()  - mCircleMargin * 2 ) / 2f;
    }

    public void onClickImplOnKtvSwitchView(View v) {
        if (mOnCheckChangeListener != null) {
            // needFilter receives the state the switch would move to; returning true cancels the
            // toggle.
            if(mOnCheckChangeListener.needFilter(!check)){
                return;
            }
        }
         
        check = !check ? true : false;
        invalidate();
        if (mOnCheckChangeListener != null)
            mOnCheckChangeListener.onSwitchCheck(check);
    }

    public boolean isCheck() {
        return check;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.mOnCheckChangeListener = listener;
    }

    public interface OnCheckChangeListener {
        boolean needFilter(boolean isCheck);

        void onSwitchCheck(boolean isCheck);
    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure in click tracking is swallowed so the toggle still takes place.
            DataCollector.getInstance().trackClick(v);
        }
        catch(Throwable th) {}
        
        onClickImplOnKtvSwitchView(v);
    }
}
