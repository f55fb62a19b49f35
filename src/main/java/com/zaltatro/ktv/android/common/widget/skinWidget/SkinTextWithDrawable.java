/*
 * Tints every compound drawable of a text view with a single color filter, whatever the pressed or
 * focused state. setmNormalColor or updateSkin captures the current drawables and builds the
 * filter, and drawable-state changes then reapply it.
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

public class SkinTextWithDrawable extends TextView implements Skinnable {
	private int normalColor;
	private ColorFilter mNormalColorFilter;
	private Drawable[] mDrawables;
	 
	public SkinTextWithDrawable(Context context) {
		super(context);
	}
	
	public SkinTextWithDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SkinTextWithDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Applies at once; a later updateSkin replaces the filter with the skin's secondary text
	 * color.
	 */
	public void setmNormalColor(int normalColor) {
		this.normalColor=normalColor;
		refershData(this.normalColor);
		changeDrawableState();
	}
	private void refershData(int normalColor) {
		mDrawables = getCompoundDrawables();
		mNormalColorFilter = SkinManager2.getInstance().createColorFilter(normalColor);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		changeDrawableState();
	}
	
	private void changeDrawableState() {
		if (mDrawables == null) return;
		
		for (Drawable drawable : mDrawables) {
			if (drawable == null) continue;
			// mutate gives the drawable its own state, so the filter does not spread to other
			// users of the same resource.
			drawable.mutate().setColorFilter(mNormalColorFilter);
		}
	}
	
	@Override
	public void updateSkin() {
		refershData(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
		changeDrawableState();
	}
}
