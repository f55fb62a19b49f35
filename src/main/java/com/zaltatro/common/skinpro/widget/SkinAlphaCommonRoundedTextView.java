/*
 * A TextView drawn as an outlined pill: a rounded-rectangle background with a 1dp stroke and text
 * in the same color. refreshStyle builds the GradientDrawable once and reuses it, resetting only
 * the stroke and text color each time; it runs in the constructor and on updateSkin. Colors are
 * white when whiteTheme is set and SkinManager2 reports the white skin, and the skin's
 * COMMON_WIDGET color otherwise. While alphaEnabled holds, the view dims to 0.3 alpha when
 * pressed, selected or focused.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.DeviceUtils;

public class SkinAlphaCommonRoundedTextView extends TextView implements Skinnable {
	public SkinAlphaCommonRoundedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		refreshStyle();
	}

	public SkinAlphaCommonRoundedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private GradientDrawable roundedDrawable;
	/** 是否变成白色的主题 */
	private boolean whiteTheme = false;

	/**
	 * When false, drawableStateChanged leaves alpha at whatever value it last had.
	 */
	private boolean alphaEnabled = true;

	public void setAlphaEnable(boolean isEnable) {
		this.alphaEnabled = isEnable;
	}

	private void refreshStyle() {
		// Created only on the first call and reused after that, so a fill set through
		// setGradientDrawableColor carries over when the skin refreshes.
		if (roundedDrawable == null) {
			roundedDrawable = new GradientDrawable();
			// A 22.5dp radius rounds the ends into a pill once the view is about 45dp tall or
			// less.
			roundedDrawable.setCornerRadius(DeviceUtils.dip2px(22.5f));
			roundedDrawable.setShape(GradientDrawable.RECTANGLE);
		}
		// White is used only when both conditions hold; otherwise the skin color applies.
		if (whiteTheme && SkinManager2.isWhiteSkin()) {
			roundedDrawable.setStroke(DeviceUtils.dip2px(1.0f), getResources().getColor(R.color.white));
			setTextColor(getResources().getColor(R.color.white));
		} else {
			roundedDrawable.setStroke(DeviceUtils.dip2px(1.0f), SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
			setTextColor(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		}
		this.setBackgroundDrawable(roundedDrawable);
	}


	public void setGradientDrawableColor(int color) {
		// The constructor always runs refreshStyle, so the drawable exists on every call made
		// after construction.
		if (null != roundedDrawable) {
			roundedDrawable.setColor(color);
			this.setBackgroundDrawable(roundedDrawable);
		}
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (alphaEnabled) {
			if (isPressed() || isSelected() || isFocused()) {
				setAlpha(0.3f);
			} else {
				setAlpha(1.0f);
			}
		}
	}

	@Override
	public void updateSkin() {
		refreshStyle();
	}
}
