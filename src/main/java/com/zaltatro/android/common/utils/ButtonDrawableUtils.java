/*
 * Builds a rounded-rectangle button background from the current skin colour, with a dimmer copy
 * shown while the button is pressed, and applies that background and a skin text colour to a
 * KGCommonButton.
 */
package com.zaltatro.android.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.button.DrawableWrapper;
import com.zaltatro.common.widget.button.KGCommonButton;

public class ButtonDrawableUtils {
    public static StateListDrawable createPressedDrawable(Context context) {
        Drawable normalDrawable = createNormalDrawable(context);
        // A second call gives a separate drawable, so changing its alpha leaves the normal
        // drawable unchanged.
        Drawable pressDrawable = createNormalDrawable(context);
        // An alpha of 178 out of 255 draws the pressed state at roughly 70% opacity.
        pressDrawable.setAlpha(178);

        // On SDK versions below 21, the pressed drawable is wrapped in a DrawableWrapper with
        // wrapping turned off.
        if (DeviceUtils.getSdkInt() < 21) {
            pressDrawable = new DrawableWrapper(pressDrawable);
            ((DrawableWrapper) pressDrawable).setWrapEnabled(false);
        }

        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the pressed entry has to come
        // before the empty state set, which matches any state.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        bg.addState(new int[0], normalDrawable);

        return bg;
    }

    public static void applyButtonBackground(KGCommonButton button, StateListDrawable backgroundDrawable) {
        // A null button or a null drawable leaves the button as it is.
        if (backgroundDrawable == null || button == null) {
            return;
        }
        button.setStyle(7);
        button.setBackgroundDrawable(backgroundDrawable);//按钮设置背景
        button.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
    }

    private static Drawable createNormalDrawable(Context context) {
        GradientDrawable normalDrawable = new GradientDrawable();
        // The skin's common-widget colour is passed to adjustAlpha with a factor of 0.12.
        int normalColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET), 0.12f);
        normalDrawable.setColor(normalColor);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is read from a dimension resource as a whole number of pixels.
        normalDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return normalDrawable;
    }

}
