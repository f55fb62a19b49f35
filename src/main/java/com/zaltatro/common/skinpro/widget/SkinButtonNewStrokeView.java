package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;

/***
 * 描边的圆角换肤按钮：透明底，边框和文字用皮肤的 common widget 颜色；不可用时半透明
 */
public class SkinButtonNewStrokeView extends Button implements Skinnable {

	public SkinButtonNewStrokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySkin();
	}

	public SkinButtonNewStrokeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySkin();
	}

	/** 圆角半径（像素）；小于 0 时用 20dp */
	private float cornerRadius = -1;

	public void setCorner(int radius) {
		this.cornerRadius = radius;
		applySkin();
	}

	private void applySkin() {
		if (isInEditMode()) {
			return;
		}
		int color = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(cornerRadius >= 0 ? cornerRadius : CommonUtils.dpToPx(getContext(), 20f));
		drawable.setStroke(CommonUtils.dpToPx(getContext(), 1f), color);
		drawable.setColor(android.graphics.Color.TRANSPARENT);
		setBackgroundDrawable(drawable);
		setTextColor(color);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isEnabled() ? 1.0f : 0.5f);
	}

	@Override
	public void updateSkin() {
		applySkin();
	}
}
