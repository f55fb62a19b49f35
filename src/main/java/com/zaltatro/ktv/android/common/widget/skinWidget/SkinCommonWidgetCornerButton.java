package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;

/**
 * 支持换肤圆角按钮，自定义圆角弧度 当不可以点击的时候 文字为自定义颜色
 */
public class SkinCommonWidgetCornerButton extends Button implements Skinnable {

    public SkinCommonWidgetCornerButton(Context context) {
        super(context);
        initRoundCorner();
    }

    public SkinCommonWidgetCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoundCorner();
    }

    public SkinCommonWidgetCornerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRoundCorner();
    }

    public boolean isClickable = true;

    public void setButtonState(boolean isClickable) {
        this.isClickable = isClickable;
        initRoundCorner();
    }

    private int mCornerRadius;

    public void setCornerRadius(int cornerRadius) {
        if (mCornerRadius == cornerRadius) {
            return;
        }
        mCornerRadius = cornerRadius;
        initRoundCorner();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        changeDrawableState();
    }

    private void changeDrawableState() {
        if (!isClickable) {
            return;
        }
        if (isPressed() || isSelected() || isFocused()) {
            setAlpha(0.7f);
        } else {
            setAlpha(1);
        }
    }

    private int unClickTextColor = 0xFFBBBBBB;

    private void initRoundCorner() {
        int corner = mCornerRadius;
        if (corner <= 0) {
            corner = CommonUtils.dpToPx(getContext(), 50);
        }
        int bgColor;
        if (!isClickable) {
            // The disabled colour was an empty string here (Color.parseColor("") threw); it is the
            // skin's disabled-widget colour.
            bgColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET_DISABLE);
            setTextColor(unClickTextColor);
        } else {
            bgColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            setTextColor(0xFFFFFFFF);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(corner);
        bg.setColor(bgColor);
        setBackgroundDrawable(bg);
    }

    @Override
    public void updateSkin() {
        initRoundCorner();
    }
    
    /**
     * 设置不能点击时候的文字颜色
     * @param color
     */
    public void setUnClickableTextColor(int color){
        unClickTextColor = color;
        initRoundCorner();
    }

}
