package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 用皮肤次要文字色的文字（及其图标）；按下时变为 pressAlpha 的透明度。
 */
public class SkinSecondaryIconText extends TextView implements Skinnable {

    private float normalAlpha = 1.0f;
    private float pressAlpha = 0.3f;

    public SkinSecondaryIconText(Context context) {
        super(context);
        updateSkin();
    }

    public SkinSecondaryIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinSecondaryIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    public void setNormalAlpha(float alpha) {
        normalAlpha = alpha;
        refreshAlpha();
    }

    public void setPressAlpha(float alpha) {
        pressAlpha = alpha;
        refreshAlpha();
    }

    /** 0~255 的透明度。 */
    public void setPressAlpha(int alpha) {
        setPressAlpha(alpha / 255f);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshAlpha();
    }

    private void refreshAlpha() {
        setAlpha(isPressed() || isSelected() ? pressAlpha : normalAlpha);
    }

    @Override
    public void updateSkin() {
        int color = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        setTextColor(color);
        for (android.graphics.drawable.Drawable d : getCompoundDrawables()) {
            if (d != null) {
                d.mutate().setColorFilter(SkinManager2.createColorFilter(color));
            }
        }
    }
}
