/*
 * A TextView whose compound drawables are tinted with a filter built from the skin's BASIC_WIDGET
 * color, scaled by an alpha read from the normal_drawable_alpha XML attribute. updateFilter
 * snapshots the compound drawables and builds the filter, and applyColorFilters puts it on each
 * one; both run on updateSkin and whenever setCompoundDrawablesWithIntrinsicBounds replaces the
 * drawables. The whole view's alpha switches between normalAlpha and pressAlpha as it becomes
 * pressed, selected or focused.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;

public class SkinBEIconText extends TextView implements Skinnable {
	private Drawable compoundDrawables[];
	private ColorFilter colorFilter;
	/**
	 * These two alphas apply to the whole view and are separate from normalDrawableAlpha, which
	 * only affects the drawable tint.
	 */
	private float normalAlpha = 1.0f; // 正常透明度
	private float pressAlpha = 0.3f; // 按下透明度

	public SkinBEIconText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinBEIconText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SkinBEIconText);
		// The filter is not built here; drawables are only tinted once updateSkin or
		// setCompoundDrawablesWithIntrinsicBounds runs.
		readAttributes(typedArray);
	}

	private void readAttributes(TypedArray array) {
		if (array != null) {
			// A missing attribute falls back to 1.0, which keeps the full color.
			normalDrawableAlpha = array.getFloat(
					R.styleable.SkinBEIconText_normal_drawable_alpha, 1.f);
			array.recycle();
		}
	}

	private void updateFilter() {
		compoundDrawables = getCompoundDrawables();
		// The alpha goes both into the color and to getAlphaColorFilter.
		int color = SkinColorUtils.adjustAlpha(SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET), normalDrawableAlpha);

		colorFilter = SkinManager.getInstance().getAlphaColorFilter(color, normalDrawableAlpha);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed() || isSelected() || isFocused()) {
			setAlpha(pressAlpha);
		} else {
			setAlpha(normalAlpha);
		}
	}

	private void applyColorFilters() {
		// Stays null until updateFilter has run, so before that nothing is tinted.
		if (compoundDrawables == null) {
			return;
		}
		for (Drawable drawable : compoundDrawables) {
			if (drawable != null) {
				drawable.mutate();
				drawable.setColorFilter(colorFilter);
			}
		}
	}

	public void updateSkin() {
		updateFilter();
		applyColorFilters();
	}
	
	/**
	 * Its initializer runs before the constructor body, so the value read in readAttributes is not
	 * overwritten.
	 */
	private float normalDrawableAlpha = 1.0f;//图片正常透明度
	
	public void setNormalAlpha(float alpha) {
		// Only takes effect on the next drawable state change.
		normalAlpha = alpha;
	}

	public void setPressAlpha(float alpha) {
		pressAlpha = alpha;
	}
	
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top,
			int right, int bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		// The new drawables are picked up again and tinted at once, since the old snapshot no
		// longer matches them.
		updateFilter();
		applyColorFilters();
	}
	
}
