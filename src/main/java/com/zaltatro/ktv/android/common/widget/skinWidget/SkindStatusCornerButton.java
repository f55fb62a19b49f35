/*
 * Styles a bold button as either clickable or disabled. initRoundCorner rebuilds the text color
 * and background whenever the state, the corner radius, the disabled text color or the skin
 * changes. Clickable buttons use a fixed drawable resource and white text, and dim to 70% alpha
 * while pressed, selected or focused. Disabled buttons get a rounded rectangle filled with the
 * skin's disabled widget color.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;

public class SkindStatusCornerButton extends Button implements Skinnable {

	
	/**
	 * Public, but a direct write does not restyle the button until initRoundCorner next runs;
	 * setButtonState does both.
	 */
	public boolean isClickable = true;
	/**
	 * 设置圆角半径
	 */
	private int mCornerRadius = 0;

	/**
	 * 不可点击的textColor
	 */
	private int unClickTextColor = 0xFFBBBBBB;

	public SkindStatusCornerButton(Context context) {
		super(context);
		initRoundCorner();
	}

	public SkindStatusCornerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRoundCorner();
	}

	public SkindStatusCornerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRoundCorner();
	}

	public void setButtonState(boolean isClickable) {
		this.isClickable = isClickable;
		initRoundCorner();
	}

	public void setCornerRadius(int cornerRadius) {
		// An unchanged radius returns early so the background is not rebuilt.
		if (mCornerRadius == cornerRadius) {
			return;
		}
		this.mCornerRadius = cornerRadius;
		initRoundCorner();
	}

	private void changeDrawableState() {
		// When not clickable, alpha is left at whatever value it last had.
		if (this.isClickable) {
			final boolean pressed = isPressed() || isSelected() || isFocused();
			setAlpha(pressed ? 0.7f : 1f);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		changeDrawableState();
	}

	private void initRoundCorner() {
		// A radius of zero or less falls back to 50dp converted to pixels; only the disabled
		// background uses it.
		final int cornerRadius = (mCornerRadius > 0) ? mCornerRadius : CommonUtils.dpToPx(getContext(), 50.0f);
		if (!isClickable) {
			int color = SkinManager2.getInstance().getColor( SkinColorType.BASIC_WIDGET_DISABLE);
			// Disabled text uses the stored unclickable color.
			setTextColor(unClickTextColor);
			GradientDrawable gb = new GradientDrawable();
			gb.setShape(GradientDrawable.RECTANGLE);
			gb.setCornerRadius(cornerRadius);
			gb.setColor(color);
			this.setBackgroundDrawable(gb);
		}else{	
			// -1 is 0xFFFFFFFF, opaque white.
			setTextColor(-1);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.douge_common_btn_bg));
		}
		
		this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	@Override
	public void updateSkin() {
		initRoundCorner();
	}

	public void setUnClickableTextColor(int color) {
		unClickTextColor = color;
		initRoundCorner();
	}
}
