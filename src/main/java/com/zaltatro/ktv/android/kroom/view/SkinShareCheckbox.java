package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class SkinShareCheckbox extends CheckBox implements Skinnable {
    public SkinShareCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinShareCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Drawable normalDrawable;
    private Drawable pressDrawable;

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        applyTint();
    }

    public void setPressDrawable(Drawable pressDrawable) {
        this.pressDrawable = pressDrawable;
        applyTint();
    }

    public void applyTint() {
        int color = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        color = SkinColorUtils.adjustAlpha(color, 0.14f);
        ColorFilter filter = SkinManager2.getInstance().getColorFilter(color);
        if (normalDrawable != null) {
            normalDrawable.mutate();
            normalDrawable.setColorFilter(filter);
            setBackgroundDrawable(normalDrawable);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            if (pressDrawable != null) {
                setBackgroundDrawable(pressDrawable);
            }
        } else {
            if (normalDrawable != null) {
                setBackgroundDrawable(normalDrawable);
            }
        }
    }

    @Override
    public void updateSkin() {
        applyTint();
    }
}
