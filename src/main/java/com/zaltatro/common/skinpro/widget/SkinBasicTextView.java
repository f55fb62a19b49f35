/*
 * A TextView that dims to 0.3 alpha while pressed, selected, focused or disabled, and tints its
 * compound drawables with a filter built from the skin's BASIC_WIDGET color. The tint is applied
 * only in updateSkin, which reads the current compound drawables each time, and only while
 * changeDrawable is true.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;

public class SkinBasicTextView extends TextView implements Skinnable {

	private ColorFilter colorFilter;
	private boolean changeDrawable = true;

	public SkinBasicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinBasicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void updateAlpha() {
		// Unlike the sibling widgets, a disabled view is dimmed as well.
		setAlpha(isPressed() || isSelected() || isFocused() || !isEnabled()? 0.3f : 1.0f);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		updateAlpha();
	}

	private void applyColorFilter() {
		// When false, updateSkin still builds the filter but leaves the drawables untouched.
		if (!changeDrawable)
			return;
		Drawable[] compoundDrawables = getCompoundDrawables();
		for (Drawable drawable : compoundDrawables) {
			if (drawable != null) {
				drawable = drawable.mutate();
				drawable.setColorFilter(colorFilter);
			}
		}
	}

	public void setChangeDrawable(boolean changeDrawable) {
		// Only takes effect at the next updateSkin.
		this.changeDrawable = changeDrawable;
	}

	@Override
	public void updateSkin() {
		int color = SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET);
		colorFilter = SkinManager.getInstance().createColorFilter(color);
		applyColorFilter();
	}
}
