package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;

public class SkinTagTextView extends CheckedTextView implements Skinnable {

    private static final int[] EMPTY_STATE = new int[]{};
    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    private static final int[] ENABLED_STATE = new int[]{android.R.attr.state_enabled};
    private static final int[] DISABLED_STATE = new int[]{-android.R.attr.state_enabled};

    private boolean skinEnabled = false;

    public SkinTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            skinEnabled = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false);
            if (skinEnabled) {
                applyBackground();
                applyTextColor();
            }
        }
    }

    public SkinTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void updateSkin() {
        if (skinEnabled) {
            applyBackground();
            applyTextColor();
        }
    }

    private void applyBackground() {
        int strokeColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(CommonUtils.dpToPx(getContext(), 15));
        normalDrawable.setStroke(DeviceUtils.dpToPxInt(2), SkinColorUtils.adjustAlpha(strokeColor, 0.6f));
        normalDrawable.setColor(Color.TRANSPARENT);

        int solidColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setCornerRadius(CommonUtils.dpToPx(getContext(), 15));
        selectedDrawable.setStroke(DeviceUtils.dpToPxInt(2), strokeColor);
        selectedDrawable.setColor(solidColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // 空状态会匹配所有状态，排在首位会使后面的状态失效
        stateListDrawable.addState(PRESSED_STATE, selectedDrawable);
        stateListDrawable.addState(CHECKED_STATE, selectedDrawable);
        stateListDrawable.addState(ENABLED_STATE, normalDrawable);
        setBackgroundDrawable(stateListDrawable);
    }

    private void applyTextColor() {
        setTextColor(SkinManager2.getInstance().getColorStateList("ktv_kroom_room_type_text_selector", R.color.ktv_kroom_room_type_text_selector));
    }
}
