/*
 * A Button that draws its own rounded GradientDrawable background, coloured from the current skin,
 * in one of two styles. The plain style switches to a grey fill and a separate text colour when
 * disabled. The alpha style keeps the skin colour and fades the fill. Each setter stores its value
 * and rebuilds the background in the style it names, while updateSkin always rebuilds the plain
 * style. While the flag is on, the view alpha dims on press, selection or focus.
 */
package com.zaltatro.common.widget.zoomimage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;

public class SkinCommonWidgetCornerButton extends Button implements Skinnable {

    private int cornerRadius;
    /**
     * Separate from View's own enabled state: the setters here never call setEnabled, so this flag
     * changes only colours and press dimming.
     */
    public boolean enabled = true;
    private int unclickableTextColor = 0xFFBBBBBB;

    public SkinCommonWidgetCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public SkinCommonWidgetCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    /**
     * 设置按钮状态
     *
     * @param enabled 按钮是否可用
     */
    public void setButtonState(boolean enabled) {
        this.enabled = enabled;
        applyBackground();
    }

    public void setAlphaButtonState(boolean enabled) {
        this.enabled = enabled;
        applyAlphaBackground();
    }

    /**
     * 设置圆角半径
     *
     * @param cornerRadius 圆角半径
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        applyBackground();
    }

    public void setAlphaCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        applyAlphaBackground();
    }


    private void updateAlpha() {
        // With the flag off, the view alpha is not touched here.
        if (enabled) {
            float alpha = 1.0f;
            if (isPressed() || isSelected() || isFocused()) {
                alpha = 0.7f;
            }
            setAlpha(alpha);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    private void applyAlphaBackground() {
        // A radius of zero or less, including the initial 0 the constructors use, falls back to 4
        // dp.
        int radius = cornerRadius > 0 ? cornerRadius : CommonUtils.dpToPx(getContext(), 4.0F);
        int backgroundColor;
        int colorAlpha = 255;
        if (!enabled) {
            backgroundColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            // The disabled fill is drawn at (int)(255 * 0.4) = 102 of 255 opacity; the text stays
            // white in both states.
            colorAlpha = (int) (255 * 0.4f);
            setTextColor(Color.WHITE);
        } else {
            backgroundColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            setTextColor(Color.WHITE);
        }


        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(backgroundColor);
        drawable.setAlpha(colorAlpha);
        setBackgroundDrawable(drawable);
    }

    private void applyBackground() {
        int radius = cornerRadius > 0 ? cornerRadius : CommonUtils.dpToPx(getContext(), 4.0F);
        int backgroundColor;


        if (!enabled) {
            backgroundColor = Color.parseColor("#cccccc");
            setTextColor(unclickableTextColor);
        } else {
            backgroundColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            setTextColor(Color.WHITE);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(backgroundColor);
        setBackgroundDrawable(drawable);
    }

    @Override
    public void updateSkin() {
        // Skin changes rebuild the plain style, which replaces any background set by the alpha
        // setters.
        applyBackground();
    }

    public void setUnClickableTextColor(int unclickableTextColor) {
        this.unclickableTextColor = unclickableTextColor;
        applyBackground();
    }

}
