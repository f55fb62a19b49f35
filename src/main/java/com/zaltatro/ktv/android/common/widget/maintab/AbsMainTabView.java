/*
 * Base class for the tab views, holding the state every subclass draws from: the selection flag, a
 * progress value that subclasses animate, a shared anti-aliased Paint, a scratch RectF and a
 * selected/unselected bitmap pair. setBitmapInfo loads that pair for a tab position, and
 * drawBitmapInViewCenter paints either bitmap centred. setSelect here only stores the flag;
 * subclasses override it to start their animations.
 */
package com.zaltatro.ktv.android.common.widget.maintab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceUtils;

public abstract class AbsMainTabView extends View {
    protected float dip;
    protected int mMainColor;
    /**
     * Scratch rectangle reused by each draw helper; its contents are only meaningful within a
     * single draw call.
     */
    protected RectF mRectf;
    protected Bitmap mSelectedTabBitmap, mUnSelectedTabBitmap;
    protected Paint mPaint;
    /**
     * 是否选中
     */
    protected boolean isSelect;
    /**
     * Animation position written by subclasses on each animator update and read back in onDraw.
     */
    protected float progress;

    /**
     * Duration in milliseconds handed to the subclasses' ValueAnimator.setDuration.
     */
    protected final int ANIMATION_TIME = 500;

    public AbsMainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public AbsMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public AbsMainTabView(Context context) {
        super(context);
        initData();
    }

    private void initData(){
        isSelect = false;
        dip = DeviceUtils.density(getContext());
        mMainColor = Color.parseColor("#FB5050");
        mRectf = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    protected void drawBitmapInViewCenter(Canvas canvas, Bitmap bitmap){
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeigth = bitmap.getHeight();
        // Integer centring: a 100 px wide view and a 48 px bitmap give left 26; a bitmap larger
        // than the view gets a negative offset and overflows both edges equally.
        int left = (getWidth() - bitmapWidth) / 2;
        int top = (getHeight() - bitmapHeigth) / 2;
        mRectf.set(left, top, left + bitmapWidth, top + bitmapHeigth);
        canvas.drawBitmap(bitmap, null, mRectf, mPaint);
    }
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Positions 0 to 4 each load a different pair; any other value leaves both bitmaps as they
     * were, which is null if never set, and the draw helpers read their sizes.
     */
    public void setBitmapInfo(int pos){
        switch (pos){
            case 0:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_main_tab_discover_un);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_main_tab_discover_sel);
                break;
            case 1:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_main_tab_dynamic_un);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_main_tab_dynamic_sel);
                break;
            case 2:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_bottom_tab_middle);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_bottom_tab_middle_click);
                break;
            case 3:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_bottom_tab_normal_mess);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_bottom_tab_click_mess);
                break;
            case 4:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_main_tab_mine_un);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_main_tab_mine_sel);
                break;
        }
    }
}
