/*
 * Shows a play/pause image as a check box, tinted with the current skin's common widget colour
 * unless a fixed colour is set with setStubColor. The drawables are loaded in onFinishInflate. The
 * tint is reapplied whenever the skin changes or the colour is set.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;

/**
 * 自定义皮肤CheckBox
 */
public class SkinCustomCheckBox extends AbsSkinCheckBox {

    private Integer stubColor = null;

    public SkinCustomCheckBox(Context context) {
        super(context);
        // Views created in code are not inflated, so onFinishInflate is called here to load the
        // drawables.
        onFinishInflate();
    }

    public SkinCustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkedDrawable = getResources().getDrawable(R.drawable.ktv_add_friend_pause_btn);
        uncheckedDrawable = getResources().getDrawable(R.drawable.ktv_add_friend_play_btn);

        // Each disabled drawable is a separate BitmapDrawable object over the same bitmap; a
        // drawable that is not a bitmap leaves its disabled field untouched.
        if (checkedDrawable != null && checkedDrawable instanceof BitmapDrawable && (((BitmapDrawable) checkedDrawable).getBitmap() != null))
            checkedDisabledDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) checkedDrawable).getBitmap());

        if (uncheckedDrawable != null && uncheckedDrawable instanceof BitmapDrawable && (((BitmapDrawable) uncheckedDrawable).getBitmap() != null))
            uncheckedDisabledDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) uncheckedDrawable).getBitmap());

        refershData();
        setButtonDrawable(uncheckedDrawable);
    }

    /**
     * Passing null goes back to the skin colour.
     */
    public void setStubColor(Integer color) {
        this.stubColor = color;
        refershData();
    }

    public void refershData() {
        // All three colours passed on are the same: the stub colour if one is set, otherwise the
        // skin's common widget colour.
        int tried = stubColor != null ? stubColor : SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        int first = stubColor != null ? stubColor : SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        int second = stubColor != null ? stubColor : SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        applyColorFilters(tried, first, second);
    }

    @Override
    public void updateSkin() {
        refershData();
    }
}
