/*
 * Button with a transparent rounded background and a 1dp border in the current skin colour. Its
 * pressed, selected, focused and disabled states are shown through alpha rather than state
 * drawables. All three constructors build the background, and updateSkin rebuilds it so the border
 * follows skin changes. drawableStateChanged recomputes the alpha on every view state change.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;

/**
 * 按钮上带圆角,带边框的view
 */

public class ButtonEnableStrokeView extends Button implements Skinnable {

    public ButtonEnableStrokeView(Context context) {
        super(context);
        initRoundCorner();
    }

    public ButtonEnableStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoundCorner();
    }

    public ButtonEnableStrokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRoundCorner();
    }

    private void changeDrawableState() {
        // Pressed, selected or focused wins over disabled, so a disabled but focused button shows
        // 0.3 rather than 0.4.
        if (this.isPressed() || this.isSelected() || this.isFocused()) {
            setAlpha(0.3f);
        } else {
            if (!this.isEnabled()) {
                setAlpha(0.4f);// 禁用状态
            } else {
                setAlpha(1.0f);// 正常状态
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // The framework calls this on each state change, so the alpha tracks state without any
        // listeners.
        super.drawableStateChanged();
        changeDrawableState();
    }

    private void initRoundCorner() {
        // A 50dp radius makes both ends fully round on buttons up to 100dp tall.
        int radius = CommonUtils.dpToPx(getContext(), 50);// 圆角半径
        // The colour is read only when the background is built, so skin changes appear after
        // updateSkin.
        int typeColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);// 边框颜色

        // A fresh drawable on each call replaces the old background instead of mutating it.
        GradientDrawable stalLytDrawable = new GradientDrawable();

        stalLytDrawable.setShape(GradientDrawable.RECTANGLE);
        stalLytDrawable.setCornerRadius(radius);
        stalLytDrawable.setColor(getResources().getColor(R.color.transparent));
        stalLytDrawable.setStroke(CommonUtils.dpToPx(getContext(), 1), typeColor);
        setBackgroundDrawable(stalLytDrawable);
    }

    @Override
    public void updateSkin() {
        initRoundCorner();
    }

}
