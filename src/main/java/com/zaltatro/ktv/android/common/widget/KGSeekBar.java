/*
 * A SeekBar with a rounded, skin-coloured progress drawable and filtering of where a touch may
 * start. On ACTION_DOWN, touches in the outer side padding are refused. With preventTapping on, a
 * DOWN must also land in an enlarged thumb area, so the bar can only be dragged by its thumb.
 * Refusing the DOWN means the rest of that gesture is not delivered here. The constructors leave
 * the progress drawable as is; init, setCornerRadius or onSkinChanged builds it.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * @desc : 支持自定义圆角
 * 自定义进度条, 可禁止点击thumb以外区域来调节进度
 */
public class KGSeekBar extends SeekBar {

    private boolean mPreventTapping = false;
    /**
     * Thumb saved from setThumb for hit tests. When null, pointInThumb is false and the padding
     * checks use the full padding.
     */
    private Drawable mThumb;
    /**
     * Corner radius in pixels for the progress background. A change takes effect only when
     * onSkinChanged rebuilds the drawable.
     */
    private int mCornerRadius = 2;
    public KGSeekBar(Context context) {
        super(context);
    }

    public KGSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 按当前皮肤建好进度条的底色和进度色 */
    public void init() {
        onSkinChanged(getContext());
    }

    /**
     * 自定义圆角
     */
    public void setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
        Context context = getContext();
        if (context != null) {
            onSkinChanged(context);
        }
    }

    @Override
    public void setThumb(Drawable d){
        super.setThumb(d);
        mThumb = d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered. Returning false there means the following MOVE and UP
        // events of that gesture do not arrive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean isOnLeftPadding = pointInLeftPadding(x,y);
            boolean isOnRightPadding = pointInRightPadding(x,y);
            if(isOnLeftPadding || isOnRightPadding){
                //触摸位置落在padding区域时，不处理点击事件
                return false;
            }
            if(!pointInThumb(x,y) && isPreventTapping()){
                //如果触摸点不在thumb区域时，不设置进度
                return false;
            }
        }
        boolean result = super.onTouchEvent(event);
        // The pressed state changes only when SeekBar handled the event, so refused touches never
        // show as pressed.
        if (result) {
            // 已处理事件时同步按下状态
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
            }
        }
        return result;
    }

    /**
     * 禁止通过点击来调节进度
     *
     * @param preventTapping 禁用进度条点击
     */
    public void setPreventTapping(boolean preventTapping) {
        this.mPreventTapping = preventTapping;
    }

    /**
     * 是否禁止了进度条点击
     *
     * @return 是否禁用进度条点击
     */
    public boolean isPreventTapping() {
        return mPreventTapping;
    }



    /**
     * Thumb bounds are relative to the padded area, so the touch is shifted by the padding before
     * comparing. The box grows by half the thumb size on each side: a 40-wide thumb with left=100
     * accepts x from 80 to 160.
     */
    final boolean pointInThumb (int x, int y){
        Rect r = null;
        if(mThumb != null) {
            r = mThumb.getBounds();
        }
        if(r != null){
            x = x - getPaddingLeft();
            y = y  - getPaddingTop();
            //增大有效点选区域
            //Left
            if(x >= (r.left - r.width()/2) && x <= (r.right + r.width()/2)) {
                //Top
                if(y >= (r.top - r.height()/2) && y <= (r.bottom + r.height()/2)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 点击区域是否在左侧padding区域内
     */
    final boolean pointInLeftPadding(int x,int y){
        // Half the thumb width is taken off the padding so the edge of the thumb stays touchable.
        // With paddingLeft 30 and a 20-wide thumb, only x in [0,20) is refused.
        int paddingWidth = mThumb != null ? mThumb.getBounds().width()/2:0;
        return y>=0 && y<=getHeight() && x>=0 && x < getPaddingLeft()- paddingWidth ;
    }

    /**
     * 点击区域是否在右侧padding区域内
     */
    final boolean pointInRightPadding(int x,int y){
        int paddingWidth = mThumb != null ? mThumb.getBounds().width()/2:0;
        // Same rule on the right: with width 300, paddingRight 30 and a 20-wide thumb, x in
        // (280,300] is refused.
        return y>=0 && y<=getHeight() && x > (getWidth()-(getPaddingRight()- paddingWidth))  && x <= getWidth();
    }

    public void onSkinChanged(Context context) {
        // The background is white and rounded. The progress layer is a solid skin colour that
        // ClipDrawable reveals from the left according to its level, and it is not rounded.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(mCornerRadius);
        backgroundDrawable.setColor(Color.WHITE);
        int color = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        ColorDrawable drawable = new ColorDrawable(color);
        ClipDrawable progressDrawable = new ClipDrawable(drawable,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable drawables = new LayerDrawable(new Drawable[] {
                backgroundDrawable, progressDrawable });
        // These ids let SeekBar find the background and progress layers and drive the progress
        // layer's level.
        drawables.setId(0, android.R.id.background);
        drawables.setId(1, android.R.id.progress);
        setProgressDrawable(drawables);
    }
}
