package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 支持换肤的文字，按下时为白色文字
 */
public class SkinCommonWhiteText extends TextView implements Skinnable {

    public SkinCommonWhiteText(Context context) {
        this(context, null);
    }

    public SkinCommonWhiteText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCommonWhiteText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SkinCommonWhiteText);
        mIsCanPress = typeArray.getBoolean(0, true);
        typeArray.recycle();
    }

    private SkinColorType mNormalColor = SkinColorType.PRIMARY_TEXT;

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        changeDrawableState();
    }

    public void setNormalColor(SkinColorType color) {
        mNormalColor = color;
        changeDrawableState();

    }

    private boolean mIsCanPress = true; // 是否可点击

    public void setIsCanPress(boolean isCanPress) {
        mIsCanPress = isCanPress;
    }

    private void changeDrawableState() {
        int primary_text_color = SkinManager2.getInstance().getColor(mNormalColor);
        final int total = SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE);
        if (mIsCanPress) {
            if (isPressed() || isSelected() || isFocused()) {
                this.setTextColor(Color.WHITE);
            } else {
                this.setTextColor(primary_text_color);
            }
            int widgetColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            if (isPressed() || isSelected() || isFocused()) {
                if (SkinManager.isDefaultSkin()) {
                    this.setBackgroundColor(widgetColor);
                } else {
                    widgetColor = SkinColorUtils.adjustAlpha(widgetColor, 0.8f);
                    this.setBackgroundColor(widgetColor);
                }
            } else {
                this.setBackgroundColor(total);
            }
        } else {
            this.setTextColor(primary_text_color);
            this.setBackgroundColor(total);
        }
    }

    @Override
    public void updateSkin() {
        changeDrawableState();
    }
}
