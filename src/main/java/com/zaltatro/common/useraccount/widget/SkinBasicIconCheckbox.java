package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 换肤的勾选框：点一下在未选中/选中两个图标之间切换，两个图标分别按各自的颜色着色。
 * 外部设置的点击监听在切换之后收到点击。
 */
public class SkinBasicIconCheckbox extends ImageView implements Skinnable {
    private Drawable uncheckedIcon;
    private Drawable checkedIcon;
    private int uncheckedColor;
    private int checkedColor;
    private boolean checked;
    private OnClickListener outerListener;

    public SkinBasicIconCheckbox(Context context) {
        this(context, null);
    }

    public SkinBasicIconCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (outerListener != null) {
                    outerListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        outerListener = listener;
    }

    /**
     * 未选中图标、选中图标及各自的颜色
     */
    public void setIcons(Drawable unchecked, Drawable checkedDrawable, int uncheckedColor, int checkedColor) {
        this.uncheckedIcon = unchecked;
        this.checkedIcon = checkedDrawable;
        this.uncheckedColor = uncheckedColor;
        this.checkedColor = checkedColor;
        updateSkin();
    }

    /**
     * 两个图标用同一颜色
     */
    public void setIconDrawables(Drawable unchecked, Drawable checkedDrawable, int color) {
        setIcons(unchecked, checkedDrawable, color, color);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        Drawable icon = checked ? checkedIcon : uncheckedIcon;
        if (icon != null) {
            icon.setColorFilter(SkinManager.getInstance().createColorFilter(checked ? checkedColor : uncheckedColor));
        }
        setImageDrawable(icon);
    }
}
