/*
 * Tints the compound drawables of a text view with a normal skin color, or a pressed color while
 * the view is pressed, selected or focused. updateSkin captures the drawables, builds both color
 * filters and applies them, and each later drawable-state change reapplies the matching filter.
 * Until updateSkin has run, mDrawables is null and state changes leave the drawables alone.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class SkinSecondaryIcon extends TextView implements Skinnable {
	/**
	 * Zero means unset: refershData then falls back to the skin's secondary text color.
	 */
	private int normalColor;  
	private ColorFilter mPressedColorFilter;
	private ColorFilter mNormalColorFilter;
	private Drawable[] mDrawables;
	 
	/**
	 * Only stored here; the color takes effect at the next updateSkin call.
	 */
	public void setNormalColor( int normalColor){
		this.normalColor=normalColor;
	}
	
	public SkinSecondaryIcon(Context context) {
		super(context);
	}
	
	public SkinSecondaryIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SkinSecondaryIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void refershData() {
		// Captures the drawables present now; drawables set later are not tinted until updateSkin
		// runs again.
		mDrawables = getCompoundDrawables();
		final int normalColor = this.normalColor == 0 ? SkinManager2.getInstance().getColor(
				SkinColorType.SECONDARY_TEXT) : this.normalColor;
		final int pressColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
		
		mNormalColorFilter = SkinManager2.getInstance().createColorFilter(normalColor);
		mPressedColorFilter = SkinManager2.getInstance().createColorFilter(pressColor);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		changeDrawableState();
	}
	
	private void changeDrawableState() {
		if (mDrawables == null) {
			return;
		}
		final boolean pressed = isPressed() || isSelected() || isFocused();
		
		for (Drawable drawable : mDrawables) {
			if (drawable == null) {
				continue;
			}
			drawable.setColorFilter(pressed ? mPressedColorFilter
					: mNormalColorFilter);
		}
	}

	
	@Override
	public void updateSkin() {
		refershData();
		changeDrawableState();
	}
}
