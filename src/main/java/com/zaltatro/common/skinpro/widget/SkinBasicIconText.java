/*
 * A TextView whose compound drawables switch between a normal and a pressed color filter as the
 * view becomes pressed, selected or focused, and whose text can follow a two-color state list.
 * refreshFilters snapshots the drawables and, unless customColor is set, builds the filters from
 * the skin's BASIC_WIDGET and COMMON_WIDGET colors; applyColorFilters tints each drawable for the
 * current state and runs on every drawable state change. updateSkin runs both and rebuilds the
 * text colors when both text color types are set.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;

public class SkinBasicIconText extends TextView implements Skinnable {
	/**
	 * Filled only by refreshFilters, so the drawables stay untinted until updateSkin has run once.
	 */
	protected Drawable compoundDrawables[];
	protected ColorFilter normalFilter;
	protected ColorFilter pressedFilter;
	/**
	 * When true, refreshFilters leaves the filters alone, keeping those given through
	 * setNormalColorFilter and setPressedColorFilter.
	 */
	protected boolean customColor;

	public SkinBasicIconText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinBasicIconText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void refreshFilters() {
		// The snapshot is taken even with custom colors, so applyColorFilters still has drawables
		// to tint.
		compoundDrawables = getCompoundDrawables();
		if (!customColor) {
			int normalColor = SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET);
			int pressedColor = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);

			normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
			pressedFilter = SkinManager.getInstance().createColorFilter(pressedColor);
		}
	}

	public void setCustomColor(boolean customColor) {
		this.customColor = customColor;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyColorFilters();
	}

	protected void applyColorFilters() {
		// Null until refreshFilters has run, so tinting before updateSkin is a no-op.
		if (compoundDrawables == null) {
			return;
		}
		for (Drawable drawable : compoundDrawables) {
			if (drawable != null) {
				// mutate keeps the filter from reaching other users of the same resource drawable.
				drawable = drawable.mutate();
				drawable.setColorFilter((isPressed() || isSelected() || isFocused()) ? pressedFilter
						: normalFilter);
			}
		}
	}

	public void setNormalColorFilter(ColorFilter normalFilter) {
		// Only stores the filter; it is drawn at the next applyColorFilters, and with customColor
		// false the next refreshFilters overwrites it.
		this.normalFilter = normalFilter;
	}

	public void setPressedColorFilter(ColorFilter pressedFilter) {
		this.pressedFilter = pressedFilter;
	}

	// 文字选择的颜色
	private SkinColorType normalTextColorType, pressTextColorType;

	public void setmNormalTxtColorType(SkinColorType colorType) {
		this.normalTextColorType = colorType;
		// The text color is only set once both types are known, so calling the two setters in
		// either order works.
		if (this.normalTextColorType != null
				&& this.pressTextColorType != null) {
			this.setTextColor(createColorStateList(
					SkinManager.getInstance().getColor(normalTextColorType), SkinManager
							.getInstance().getColor(pressTextColorType)));
		}
	}

	public void setmPressTxtColorType(SkinColorType colorType) {
		this.pressTextColorType = colorType;
		if (this.normalTextColorType != null
				&& this.pressTextColorType != null) {
			this.setTextColor(createColorStateList(
					SkinManager.getInstance().getColor(normalTextColorType), SkinManager
							.getInstance().getColor(pressTextColorType)));
		}
	}

	public void updateSkin() {
		refreshFilters();
		applyColorFilters();
		// Skin colors may change, so the state list is rebuilt from the stored types each time.
		if (this.normalTextColorType != null
				&& this.pressTextColorType != null) {
			// 不管底色变不变,只要换肤就更新
			this.setTextColor(createColorStateList(
					SkinManager.getInstance().getColor(normalTextColorType), SkinManager
							.getInstance().getColor(pressTextColorType)));
		}
	}

	/**
	 * Builds one entry each for pressed, selected, checked and focused with the pressed color,
	 * then a catch-all entry with the normal color.
	 */
	private ColorStateList createColorStateList(int normal, int pressed) {

		// ColorStateList takes the first entry whose states all match, so with four pressed
		// entries ahead of the normal one, pressed, selected, checked and focused all give the
		// pressed color.
		int[] colors = new int[] { pressed, pressed, pressed, pressed, normal };

		int[][] states = new int[5][];

		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { android.R.attr.state_selected };
		states[2] = new int[] { android.R.attr.state_checked };
		states[3] = new int[] { android.R.attr.state_focused };

		// An empty state set matches any state, so it must come last or it would hide the entries
		// before it.
		states[4] = new int[] {};

		ColorStateList colorlist = new ColorStateList(states, colors);

		return colorlist;
	}

}
