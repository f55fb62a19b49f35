/*
 * A rounded linear layout that swaps between its own normal background and a skin selected
 * drawable. The selected drawable is shown while the view is pressed, selected or focused. The
 * constructors and updateSkin capture both drawables through loadBackgrounds. Every drawable-state
 * change then picks one of them in updateBackground.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.popdialogs.RoundLinearLayout;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class KGPressedRoundLinearLayout extends RoundLinearLayout implements
		Skinnable {

	public KGPressedRoundLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBackgrounds();
	}

	public KGPressedRoundLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadBackgrounds();
	}

	private Drawable normalBackground;
	private Drawable selectedBackground;

	@Override
	protected float getCornerRadius(Context context, int radius) {
		// The radius is fixed at 5dp and the radius argument is not used.
		return DeviceUtils.dip2px(5.0f);
	}

	private void loadBackgrounds() {
		// The current background becomes the normal one unless it is the selected drawable.
		Drawable current = getBackground();
		// After updateBackground the current background may be the selected drawable, so this
		// check keeps the normal one from being replaced by it on a skin reload.
		if (current != selectedBackground) {
			normalBackground = current;
		}
		// Loaded after the capture, so a skin change fetches the new selected drawable for the
		// next state change.
		selectedBackground = getResources().getDrawable(R.drawable.skin_list_selected);
	}

	private void updateBackground() {
		// For example, pressing the view shows selectedBackground, and releasing it without focus
		// or selection restores normalBackground.
		Drawable drawable = (isPressed() || isSelected() || isFocused()) ? selectedBackground
				: normalBackground;
		setBackgroundDrawable(drawable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		updateBackground();
	}

	/**
	 * 与通用皮肤相关的，不用管它
	 */
	@Override
	public void updateSkin() {
		loadBackgrounds();
	}

}
