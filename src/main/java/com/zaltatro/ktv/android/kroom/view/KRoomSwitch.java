/*
 * A two-state switch drawn as a background plus a thumb, which is the first child view. When
 * checked, the thumb sits at the right over the checked background; when unchecked, at the left
 * over the unchecked one. refreshState applies the state on each setChecked and updateSkin call.
 * The optional skin_enable attribute decides whether the checked background is tinted with the
 * skin color or with a fixed color.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class KRoomSwitch extends FrameLayout implements Skinnable {

    private boolean checked = false;
    private View thumbView = null;
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;

    private boolean skinEnabled = false;

    public KRoomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Read from the res-auto namespace; when the attribute is absent the value is false.
            boolean skinEnableConfig = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false);
            if (skinEnableConfig) {
                skinEnabled = true;
            }
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshState();
    }

    public boolean isChecked() {
        return checked;
    }

    private void refreshState() {
        // The thumb is cached on first use, so the children must already exist before the first
        // setChecked.
        if (thumbView == null) {
            thumbView = getChildAt(0);
        }
        // With no child nothing is applied, not even the background.
        if (thumbView == null) {
            return;
        }
        FrameLayout.LayoutParams thumbLayoutParams = (LayoutParams) thumbView.getLayoutParams();
        if (uncheckedDrawable == null) {
            uncheckedDrawable = getResources().getDrawable(R.drawable
                    .kg_listen_slide_menu_switch_uncheck_light_bg);
        }
        // The tint is applied only when the drawable is first loaded, so a skin change after the
        // first refresh keeps the earlier tint.
        if (checkedDrawable == null) {
            checkedDrawable = getResources().getDrawable(R.drawable
                    .kg_listen_slide_menu_switch_checked_bg);
            if (skinEnabled) {
                checkedDrawable.setColorFilter(SkinManager2.getInstance().createColorFilter(
                        SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
            } else {
                checkedDrawable.setColorFilter(SkinManager2.getInstance().createColorFilter(
                        Color.parseColor("#2299ED")));
            }
        }
        if (checked) {
            setBackgroundDrawable(checkedDrawable);
            thumbLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            setBackgroundDrawable(uncheckedDrawable);
            thumbLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        // Setting the params again requests a new layout, which moves the thumb to its new
        // gravity.
        thumbView.setLayoutParams(thumbLayoutParams);
    }

    @Override
    public void updateSkin() {
        refreshState();
    }
}
