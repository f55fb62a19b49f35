/*
 * A LinearLayout whose background is a fully transparent rounded rectangle outlined by a thin
 * stroke in the skin's COMMON_WIDGET color, with the stroke's alpha scaled by strokeAlpha. The
 * constructor, setStrokeAlpha and updateSkin each build a fresh GradientDrawable through
 * getStrokeRoundCornerStatedDrawable, so the outline follows the current skin color and alpha.
 * Separately, drawableStateChanged dims the whole view to 0.3 alpha while it is pressed, selected
 * or focused, unless canAlpha is false.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.DeviceUtils;

public class BaseTransLinearLayout extends LinearLayout implements Skinnable {
	/**
	 * When false, onStateChanged returns at once and the view keeps whatever alpha it last had.
	 */
	boolean canAlpha = true;

	public BaseTransLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseTransLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers run after super returns, so strokeAlpha already holds 1.0 when this
		// first background is built.
		this.setBackgroundDrawable(getStrokeRoundCornerStatedDrawable());
	}

	public void setCanAlpha(boolean canAlpha) {
		this.canAlpha = canAlpha;
	}

	private void onStateChanged(boolean enabled) {
		if (!canAlpha)
			return;
		// Here enabled means pressed, selected or focused; that state maps to 0.3 alpha and every
		// other state to full opacity.
		if (enabled) {
			setAlpha(0.3f);
		} else {
			setAlpha(1.0f);
		}
	}

	public void setStrokeAlpha(float strokeAlpha) {
		this.strokeAlpha = strokeAlpha;
		// The stroke color is fixed when the drawable is created, so a new drawable is needed for
		// the new alpha to show.
		this.setBackgroundDrawable(getStrokeRoundCornerStatedDrawable());
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed() || isSelected() || isFocused()) {
			onStateChanged(true);
		} else {
			onStateChanged(false);
		}
	}

	private float strokeAlpha = 1.0f;

	private Drawable getStrokeRoundCornerStatedDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
		// 设置全透明
		drawable.setColor(0);
		// The stroke is 0.5dp wide once dip2px converts it to pixels, and its color is
		// COMMON_WIDGET with the alpha scaled by strokeAlpha.
		drawable.setStroke(DeviceUtils.dip2px(0.5f), SkinColorUtils.adjustAlpha(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET), strokeAlpha));
		return drawable;
	}

	@Override
	public void updateSkin() {
		this.setBackgroundDrawable(getStrokeRoundCornerStatedDrawable());
	}
}
