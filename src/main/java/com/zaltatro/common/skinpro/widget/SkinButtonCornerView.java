/*
 * A Button with a rounded background, either a solid fill of the skin's COMMON_WIDGET color or a
 * gradient from TopBarGradients built from resource colors. Each constructor sets a 20dp default
 * radius, reads the cornerRadius and linearBg attributes over it, then builds the background.
 * setCorner and updateSkin rebuild it with the current radius and skin color, and
 * drawableStateChanged lowers the alpha to 0.6 while pressed, selected or focused.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.CommonUtils;

/***
 * 带有圆角的换肤按钮
 */
public class SkinButtonCornerView extends Button implements Skinnable {

	private int cornerRadius;
	/**
	 * Set only from the linearBg attribute; when true the background ignores the skin color and
	 * uses fixed resource colors.
	 */
	private boolean linearBackground;

	public SkinButtonCornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default radius must be set before readAttributes, which uses it as the fallback.
		initCornerRadius();
		readAttributes(context.obtainStyledAttributes(attrs, R.styleable.RoundCornerButton));
		applyBackground();
	}

	public SkinButtonCornerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCornerRadius();
		readAttributes(context.obtainStyledAttributes(attrs, R.styleable.RoundCornerButton));
		applyBackground();
	}

	private void initCornerRadius() {
		// 20dp converted to pixels; disableHardwareLayerForHonor is also called here, once per
		// construction.
		cornerRadius = CommonUtils.dpToPx(getContext(), 20f);
		CommonUtils.disableHardwareLayerForHonor(this);
	}

	public void setCorner(int radius) {
		cornerRadius = radius;

		applyBackground();
	}

	protected void applyAlpha() {
		setAlpha((isPressed() || isSelected() || isFocused()) ? 0.6f : 1.0f);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyAlpha();
	}

	private void applyBackground() {
		// In the layout editor no background is built, so the preview shows the Button's own.
		if (isInEditMode()) {
			return;
		}
		if (linearBackground) {
			// The gradient is built from resource colors, so it does not follow the skin through
			// SkinManager.
			setBackgroundDrawable(TopBarGradients.createCustomBackground(getContext(), cornerRadius, getContext().getResources().getColor(R.color.skin_gradient_color),
					getContext().getResources().getColor(R.color.skin_color_ge),
					getContext().getResources().getColor(R.color.skin_color_se)));
		} else {
			int radii = cornerRadius;
			int color = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);

			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadius(radii);
			// 按钮默认使用common widget颜色
			drawable.setColor(color);
			setBackgroundDrawable(drawable);
		}
	}

	private void readAttributes(TypedArray array) {
		if (array != null) {
			// Any exception while reading is swallowed, leaving whichever values were already set,
			// and finally still recycles the array.
			try {
				// 未设置属性时保留默认的20dp圆角
				cornerRadius = array.getDimensionPixelSize(R.styleable.RoundCornerButton_cornerRadius, cornerRadius);
				// Defaults to false, which selects the solid skin-colored fill.
				linearBackground = array.getBoolean(R.styleable.RoundCornerButton_linearBg, false);
			} catch (Exception e) {
			} finally {
				array.recycle();
			}
		}
	}

	@Override
	public void updateSkin() {
		applyBackground();
	}
}
