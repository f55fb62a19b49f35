/*
 * Draws a rounded button whose fill, stroke and text colours come from the current skin, switching
 * between a normal and a pressed gradient drawable as its drawable state changes. initButton
 * builds both drawables from fields that are filled only while still zero, so most colours, once
 * chosen, are kept. initButton runs from each constructor, from setButtonState and on a skin
 * update. While the button is not clickable it shows a grey fill and grey text and ignores press,
 * select and focus changes.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StateDrawableUtils;

/**
 * @desc Rounded-corner button coloured from the current skin
 */
public class KtvSkinCustomCornerButton extends Button implements Skinnable {
    private GradientDrawable defaultDrawable;
    private GradientDrawable pressedDrawable;

    private int mNormalTextColor;
    private int mNormalBackgroundColor;
    private int mNormalStrokeColor;

    private int mPressedTextColor;
    private int mPressedBackgroundColor;
    private int mPressedStrokeColor;
    /**
     * Set to 15 dp in each constructor just before initButton, which reads it.
     */
    private int mCornerRadius;
    /**
     * Text colour used while the button is not clickable.
     */
    private int unClickTextColor = 0xffBBBBBB;
    /**
     * Field initializers run after the superclass constructor, so this is already true by the time
     * the constructor calls initButton.
     */
    private boolean isClickable = true;

    public KtvSkinCustomCornerButton(Context context) {
        super(context);
        mCornerRadius = CommonUtils.dpToPx(getContext(), 15);
        initButton();
    }

    public KtvSkinCustomCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = CommonUtils.dpToPx(getContext(), 15);
        initButton();
    }

    public KtvSkinCustomCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCornerRadius = CommonUtils.dpToPx(getContext(), 15);
        initButton();
    }

    public void setButtonState(boolean clickAble) {
        this.isClickable = clickAble;
        initButton();
    }

    private void initButton() {
        //获取默认颜色
        if (mNormalTextColor == 0) {
            mNormalTextColor = getResources().getColor(R.color.white);
        }
        if (mPressedTextColor == 0) {
            mPressedTextColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        }

        // Disabling overwrites the normal fill with a fixed grey. Once the button is clickable
        // again, a fill that is zero or equal to that grey is replaced by the skin's widget
        // colour, so re-enabling brings back a skin colour.
        if (!isClickable) {
            setTextColor(unClickTextColor);
            mNormalBackgroundColor = Color.parseColor("#cccccc");
        } else {
            setTextColor(mNormalTextColor);
            if (mNormalBackgroundColor == 0 || mNormalBackgroundColor == Color.parseColor("#cccccc")) {
                mNormalBackgroundColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            }
        }

        // The pressed fill stays transparent unless it was already set; only the stroke colour
        // below is re-read from the skin on every call.
        if (mPressedBackgroundColor == 0) {
            mPressedBackgroundColor = Color.TRANSPARENT;
        }
        mPressedStrokeColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);

        //设置默认背景
        defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setCornerRadius(mCornerRadius);
        defaultDrawable.setColor(mNormalBackgroundColor);

        //设置点击背景
        pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(mCornerRadius);
        pressedDrawable.setColor(mPressedBackgroundColor);
        // A half-dp outline in the secondary text colour gives the transparent pressed fill a
        // visible edge.
        pressedDrawable.setStroke(DeviceUtils.dip2px(getContext(), 0.5f), mPressedStrokeColor);

        // Always resets to the normal drawable, even while pressed, until the next drawable state
        // change.
        setBackgroundDrawable(defaultDrawable);
    }


    private Drawable getStrokeRoundCornerStatedDrawable(){
        int strokeColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        GradientDrawable noPressedDrawable = new GradientDrawable();
        noPressedDrawable.setCornerRadius(DeviceUtils.dip2px(getContext(),15f));
        noPressedDrawable.setColor(Color.TRANSPARENT);
        noPressedDrawable.setStroke(DeviceUtils.dip2px(getContext(),0.5f),strokeColor);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(DeviceUtils.dip2px(getContext(),15f));
        int fillColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        pressedDrawable.setColor(fillColor);

        return StateDrawableUtils.createPressedDrawable(noPressedDrawable,pressedDrawable);
    }


    private void changeDrawableState(){
        // Keeps the grey look set by initButton while the button is not clickable.
        if (!isClickable) {
            return;
        }
        boolean pressed = isPressed();
        // Pressed, selected and focused all use the pressed drawable and the pressed text colour.
        setBackgroundDrawable(pressed || isSelected() || isFocused() ? pressedDrawable : defaultDrawable);
        //只变化字体颜色
        setTextColor(pressed || isSelected() || isFocused() ? mPressedTextColor : mNormalTextColor);
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        changeDrawableState();
    }

    @Override
    public void updateSkin() {
        initButton();
    }
}
