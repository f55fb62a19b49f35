/*
 * An image button tinted by one of two skin color filters: the normal one, or the pressed one
 * while the button is pressed, selected or focused. refreshColorFilters builds both filters from
 * normalColorType and pressedColorType, falling back to BASIC_WIDGET and COMMON_WIDGET when they
 * are null, and applyColorFilter picks one for the current state. updateSkin runs both;
 * drawableStateChanged reruns only the choice, and only while refreshOnStateChange is true.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.common.accessibility.widget.AccessibilityImageButton;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;

/**
 * 一般的basic icon imagebutton
 */
public class SkinBasicIconBtn extends AccessibilityImageButton implements Skinnable {
	private ColorFilter normalFilter;
	private ColorFilter pressedFilter;
	/**
	 * When false, state changes no longer switch the tint; it changes only on updateSkin or
	 * setColorTypes.
	 */
	private boolean refreshOnStateChange = true;

	public SkinBasicIconBtn(Context context) {
		super(context);
	}

	public SkinBasicIconBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinBasicIconBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Read only by refreshColorFilters, so set them before updateSkin runs; null selects the
	 * defaults.
	 */
	public SkinColorType normalColorType, pressedColorType;

	public void refreshColorFilters() {
		int normalColor = SkinManager.getInstance().getColor(
				(normalColorType == null) ? SkinColorType.BASIC_WIDGET
						: normalColorType);
		int pressedColor = SkinManager.getInstance().getColor(
				(pressedColorType == null) ? SkinColorType.COMMON_WIDGET
						: pressedColorType);

		normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
		pressedFilter = SkinManager.getInstance().createColorFilter(pressedColor);
	}

	public void applyColorFilter() {
		// Before refreshColorFilters or setColorTypes runs, both filters are null and this sets no
		// filter.
		setColorFilter((isPressed() || isSelected() || isFocused()) ? pressedFilter
				: normalFilter);
	}

	public void setRefreshOnDrawableStateChanged(boolean enable) {
		refreshOnStateChange = enable;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (refreshOnStateChange) {
			applyColorFilter();
		}
	}

	@Override
	public void updateSkin() {
		refreshColorFilters();
		applyColorFilter();
	}

	/**
	 * The types are used only to build these filters and are not stored, so the next updateSkin
	 * rebuilds the filters from normalColorType and pressedColorType.
	 */
	public void setColorTypes(SkinColorType normalType, SkinColorType pressedType) {
		int normalColor = SkinManager.getInstance().getColor(normalType);
		int pressedColor = SkinManager.getInstance().getColor(pressedType);

		normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
		pressedFilter = SkinManager.getInstance().createColorFilter(pressedColor);
		applyColorFilter();
	}

}
