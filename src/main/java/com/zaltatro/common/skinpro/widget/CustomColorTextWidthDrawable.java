/*
 * A text-with-drawable widget whose colors come from the caller through setColors rather than from
 * the skin. It dims to 0.3 alpha while pressed, selected or focused, and its updateSkin changes
 * nothing, so a skin refresh leaves the caller's colors as they are.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;

/**
 * 表示自定义颜色的文字
 */
public class CustomColorTextWidthDrawable extends AbsSkinBaseTextWithDrawable {

	public CustomColorTextWidthDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomColorTextWidthDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed() || isSelected() || isFocused()) {
			// Alpha changes the whole view, text and drawables together.
			setAlpha(0.3f);
		} else {
			setAlpha(1.0f);
		}
	}
	
	/**
	 * 设置使用的颜色
	 * @param color
	 * @param normalColor
	 */
	public void setColors(int color, int normalColor) {
		// The first color goes straight to the text, and the second is handed to the superclass
		// through setmNormalColor.
		setTextColor(color);
		setmNormalColor(normalColor);
	}

	@Override
	public void updateSkin() {
		//不做实现
	}

}
