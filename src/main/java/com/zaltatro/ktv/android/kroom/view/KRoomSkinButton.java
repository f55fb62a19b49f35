/*
 * A button whose background and text colors are built in code from a SkinStyle, with one look for
 * the disabled state and another for every other state. setStyle and updateSkin both rebuild the
 * background StateListDrawable and the text ColorStateList from the current style, and a default
 * style is created on first use.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.KGTransButton;

public class KRoomSkinButton extends KGTransButton implements Skinnable {
    public KRoomSkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KRoomSkinButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An inner class, not static, so outside code creates it through a button instance. The skin
     * colors are read once when a style is created, so updateSkin reuses them until a new style is
     * set. A text color of -1 is opaque white.
     */
    public class SkinStyle {
        int backgroundColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        int disabledBackgroundColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET_DISABLE);
        int textColor = -1;
        int disabledTextColor = -1;
        int cornerRadius = 23;
    }

    private static final int[] STATE_SELECTED_SET = new int[] { android.R.attr.state_selected };
    private static final int[] STATE_CHECKED_SET = new int[] { android.R.attr.state_checked };
    private static final int[] STATE_PRESSED_SET = new int[] { android.R.attr.state_pressed };
    private static final int[] STATE_ENABLED_SET = new int[] { android.R.attr.state_enabled };
    /**
     * A negative attribute id matches views where that state is absent, here the disabled state.
     */
    private static final int[] STATE_DISABLED_SET = new int[] { -android.R.attr.state_enabled };
    private static final int[] STATE_EMPTY_SET = new int[] { };

    private SkinStyle style;

    @Override
    public void updateSkin() {
        applyBackground();
        applyTextColor();
    }

    public void setStyle(SkinStyle style) {
        this.style = style;
        applyBackground();
        applyTextColor();
    }

    private void applyBackground() {
        if (style == null) {
            style = new SkinStyle();
        }

        GradientDrawable normalDrawable = createRoundDrawable(style.backgroundColor, style.cornerRadius);
        GradientDrawable disabledDrawable = createRoundDrawable(style.disabledBackgroundColor, style.cornerRadius);
        StateListDrawable stateDrawable = new StateListDrawable();
        // Order matters: the first matching entry wins and the empty set matches every state, so
        // the disabled entry must come first or it would never be used.
        stateDrawable.addState(STATE_DISABLED_SET, disabledDrawable);
        stateDrawable.addState(STATE_EMPTY_SET, normalDrawable);

        setBackgroundDrawable(stateDrawable);
    }

    private void applyTextColor() {
        if (style == null) {
            style = new SkinStyle();
        }

        ColorStateList textColorList = createTextColorList(style);
        setTextColor(textColorList);
    }

    private GradientDrawable createRoundDrawable(final int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is converted with CommonUtils.dpToPx before use, so the default of 23 is not
        // used as raw pixels.
        drawable.setCornerRadius(CommonUtils.dpToPx(getContext(), cornerRadius));
        drawable.setColor(color);
        return drawable;
    }

    private ColorStateList createTextColorList(final SkinStyle style) {
        // The same order rule as the background applies: the disabled row precedes the catch-all
        // empty row.
        ColorStateList colorList = new ColorStateList(
                new int[][] {
                        STATE_DISABLED_SET,
                        STATE_EMPTY_SET
                },
                new int[] {
                        style.disabledTextColor,
                        style.textColor
                });
        return colorList;
    }
}
