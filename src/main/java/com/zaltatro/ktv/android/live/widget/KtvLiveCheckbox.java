package com.zaltatro.ktv.android.live.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * 开播/建房页"同意协议"的勾选框，勾选与未勾选的颜色可以单独设置。
 */
public class KtvLiveCheckbox extends AppCompatCheckBox {

    public KtvLiveCheckbox(Context context) {
        super(context);
    }

    public KtvLiveCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvLiveCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int checkedColor, int uncheckedColor) {
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{checkedColor, uncheckedColor});
        CompoundButtonCompat.setButtonTintList(this, colors);
    }
}
