package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public abstract class AbsSkinCheckBox extends CheckBox implements Skinnable {

    protected Drawable uncheckedDrawable;
    protected Drawable checkedDrawable;
    protected Drawable checkedDisabledDrawable;
    protected Drawable uncheckedDisabledDrawable;

    protected boolean notCheck;


    public AbsSkinCheckBox(Context context) {
        super(context);
    }

    public AbsSkinCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    protected void applyColorFilters(int uncheckedColor, int checkedColor, int checkedDisabledColor) {
        SkinManager2.getInstance();
        final ColorFilter uncheckedFilter = SkinManager2.createColorFilter(uncheckedColor);
        SkinManager2.getInstance();
        final ColorFilter checkedFilter = SkinManager2.createColorFilter(checkedColor);
        SkinManager2.getInstance();
        final ColorFilter checkedDisabledFilter = SkinManager2.createColorFilter(checkedDisabledColor);

        if (checkedDisabledDrawable != null) {
            checkedDisabledDrawable.setColorFilter(checkedDisabledFilter);
        }
        if (uncheckedDisabledDrawable != null) {
            uncheckedDisabledDrawable.setColorFilter(uncheckedFilter);
        }
        if (checkedDrawable != null) {
            checkedDrawable.setColorFilter(checkedFilter);
        }
        if (uncheckedDrawable != null) {
            uncheckedDrawable.setColorFilter(uncheckedFilter);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setIsNotCheck(notCheck);
    }

    public void setIsNotCheck(boolean isCheck) {
        this.notCheck = isCheck;
        if (isCheck) {
            if (isChecked()) {
                setButtonDrawable(checkedDisabledDrawable);
            } else {
                setButtonDrawable(uncheckedDisabledDrawable);
            }
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
            if (isChecked()) {
                setButtonDrawable(checkedDrawable);
            } else {
                setButtonDrawable(uncheckedDrawable);
            }
        }
    }

    public boolean isNotCheck() {
        return notCheck;
    }
}
