/*
 * An image view tinted by a normal color filter, switched to a pressed filter while pressed,
 * selected or focused. refreshColorFilters builds both filters from skin colors of the current
 * color types, and applyColorFilter picks one for the current state. Both run in each constructor,
 * on updateSkin and on either color type setter, while drawableStateChanged reruns only the
 * choice, so the filters are never null when a state change arrives.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;

public class SkinBasicIconImgView extends KGImageView implements Skinnable {

	public SkinBasicIconImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Building the filters here means the view is tinted from the start, without waiting for a
		// skin refresh.
		updateSkin();
	}

	public SkinBasicIconImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateSkin();
	}

	private ColorFilter normalFilter;
	private ColorFilter pressedFilter;

	protected SkinColorType normalColorType;
	private SkinColorType pressedColorType;

	public void refreshColorFilters() {
		// The getters supply the defaults, so a null color type never reaches getColor.
		int normalColor = SkinManager.getInstance().getColor(getmNormalColorType());
		int pressedColor = SkinManager.getInstance().getColor(getmPressedColorType());

		normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
		pressedFilter = SkinManager.getInstance().createColorFilter(pressedColor);
	}

	public void applyColorFilter() {
		setColorFilter((isPressed() || isSelected() || isFocused()) ? pressedFilter
				: normalFilter);
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		applyColorFilter();
	}

	@Override
	public void updateSkin() {
		refreshColorFilters();
		applyColorFilter();
	}

	public SkinColorType getmNormalColorType() {
		// Null falls back to BASIC_WIDGET, so a subclass may leave this field unset.
		return (normalColorType == null) ? SkinColorType.BASIC_WIDGET
				: normalColorType;
	}

	public SkinColorType getmPressedColorType() {
		// Null falls back to COMMON_WIDGET.
		return (pressedColorType == null) ? SkinColorType.COMMON_WIDGET
				: pressedColorType;
	}

	public void setmNormalColorType(SkinColorType colortype) {
		this.normalColorType = colortype;
		// Rebuilding both filters right away makes the new type show at once.
		refreshColorFilters();
		applyColorFilter();
	}

	public void setmPressedColorType(SkinColorType colortype) {
		this.pressedColorType = colortype;
		refreshColorFilters();
		applyColorFilter();
	}

}
