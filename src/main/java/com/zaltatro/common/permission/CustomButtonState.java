/*
 * Supplies a button's rounded-rectangle background and its text colour from either skin colour
 * types or fixed colour ints. The int constructor sets mFixedColor, which makes createBackground
 * and getTextColor use the stored ints; otherwise each skin type is resolved through getColor at
 * the moment it is drawn. Stroke width and corner radius come from dimension resources.
 */
package com.zaltatro.common.permission;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.widget.button.AbsButtonState;

/**
 * 自定义按钮状态：描边颜色，填充颜色，文字颜色
 */
public class CustomButtonState extends AbsButtonState {
    /**
     * Set only by the int constructor; it decides whether the int or the skin type fields are
     * used.
     */
    private boolean mFixedColor;
    private SkinColorType mStrokeColorType;
    private SkinColorType mFillColorType;
    private SkinColorType mTextColorType;
    private int mStrokeColor;
    private int mFillColor;
    private int mTextColor;

    public CustomButtonState(SkinColorType stroke, SkinColorType fill, SkinColorType text) {
        mStrokeColorType = stroke;
        mFillColorType = fill;
        mTextColorType = text;
    }

    public CustomButtonState(int stroke, int fill, int text) {
        mStrokeColor = stroke;
        mFillColor = fill;
        mTextColor = text;
        mFixedColor = true;
    }

    @Override
    protected int getColor(SkinColorType skinColorType) {
        // A null skin type yields transparent, so passing null for stroke, fill or text makes that
        // part invisible, for example a null fill gives an outline-only button.
        if (skinColorType == null) {
            // 颜色为空，直接返回透明色
            return Color.TRANSPARENT;
        }
        return super.getColor(skinColorType);
    }

    @Override
    protected Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width),
                mFixedColor ? mStrokeColor : getColor(mStrokeColorType));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(mFixedColor ? mFillColor : getColor(mFillColorType));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    protected int getTextColor() {
        return mFixedColor ? mTextColor : getColor(mTextColorType);
    }
}
