package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;

public class SkinTextWithDrawable extends TextView implements Skinnable {

	public SkinColorType skinColorType = SkinColorType.HEADLINE_TEXT;
	private Drawable[] compoundDrawables;
	private ColorFilter colorFilter;
	private boolean changeDrawableColor = true;
	private boolean enableAlpha = false;
	private float colorAlpha = 1.0f;

	public SkinTextWithDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinTextWithDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEnableAphpa(boolean enable) {
		this.enableAlpha = enable;
		invalidate();
	}

	/**
	 * 设置对应的变色值
	 * 
	 * @param alpha 0.0f完全透明   1.0f完全不透明
	 */
	public void setColorAlpha(float alpha) {
		this.colorAlpha = alpha;
	}

	public void setSkinColorType(SkinColorType skinColorType) {
		this.skinColorType = skinColorType;
		updateSkin();
	}

	/**
	 * 是否要对 Drawable 进行换肤处理，默认是支持换肤的
	 *
	 */
	public void setChangeDrawableColor(boolean ischange) {
		changeDrawableColor = ischange;
	}

	private void updateColorFilter() {
		compoundDrawables = getCompoundDrawables();
		int color = SkinManager2.getInstance().getColor(skinColorType);
		if (colorAlpha > 0.0f && colorAlpha < 1.0f) {
			color = SkinColorUtils.adjustAlpha(color,colorAlpha);
		}
		SkinManager2.getInstance();
		colorFilter = SkinManager2.createColorFilter(color);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyColorFilter();
		if (enableAlpha) {
			setAlpha(isPressed() || isFocused() || isSelected() ? 0.3F : 1F);
		}
	}

	private void applyColorFilter() {
		if (compoundDrawables == null) {
			return;
		}
		for (Drawable compoundDrawable : compoundDrawables) {
			if (compoundDrawable != null) {
				compoundDrawable.mutate().setColorFilter(changeDrawableColor ? colorFilter : null);
			}
		}
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right,
			int bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		updateSkin();
	}

	@Override
	public void updateSkin() {
		updateColorFilter();
		applyColorFilter();
	}
}
