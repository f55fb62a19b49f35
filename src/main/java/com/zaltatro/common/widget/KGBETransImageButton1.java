/*
 * ImageButton that drops to 30% alpha while pressed, focused or selected, and tints its image
 * through a color filter taken from the skin system. Each setter reapplies the skin immediately
 * through updateSkin.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class KGBETransImageButton1 extends ImageButton implements Skinnable {
	/**
	 * Public field; changing it directly has no visible effect until the next drawable state
	 * change.
	 */
	public boolean autoAlpha = true;
	/**
	 * Assigning the field directly skips updateSkin; setNeedSkin applies the change immediately.
	 */
	public boolean needSkin = true;
	private SkinColorType colorType = null;

	public KGBETransImageButton1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KGBETransImageButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNeedSkin(boolean value) {
		needSkin = value;
		updateSkin();
	}

	public void setColorType(SkinColorType colorType) {
		this.colorType = colorType;
		updateSkin();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// When autoAlpha is false, the alpha is left at whatever value it last had.
		if (autoAlpha) {
			if (isPressed() || isFocused() || isSelected()) {
				setAlpha(0.3f);
			} else {
				setAlpha(1.0f);
			}
		}
	}

	@Override
	public void updateSkin() {
		if (needSkin) {
			// With needSkin set but no color type, any filter applied earlier stays in place.
			if (colorType != null) {
				setColorFilter(SkinManager2.getInstance().getColor(colorType));
			}
		} else {
			// setColorFilter(int) uses SRC_ATOP, so opaque white fills the image's visible pixels
			// and keeps their transparency.
			setColorFilter(0xffffffff);
		}
	}
}
