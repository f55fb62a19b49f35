/*
 * A transparent image button tinted with the skin's BASIC_WIDGET color, with that color's alpha
 * scaled by colorAlpha. updateSkin rebuilds the tint from the current skin, and setColorAlpha
 * stores the alpha and reapplies it at once.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.widget.KGTransImageButton;

/**
 * 基础的透明按钮，主要是换肤
 */
public class SkinBasicTransBtn extends KGTransImageButton implements Skinnable {

	public SkinBasicTransBtn(Context context) {
		super(context);
	}

	public SkinBasicTransBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinBasicTransBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float colorAlpha = 1.0f; // 颜色透明度

	public void setColorAlpha(float alpha) {
		colorAlpha = alpha;
		updateSkin();
	}

	@Override
	public void updateSkin() {
		int normalColor = SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET);
		// At exactly 1.0 the skin color is used unchanged, with no call to adjustAlpha.
		int color = (colorAlpha != 1.0f) ? SkinColorUtils.adjustAlpha(normalColor, colorAlpha) : normalColor;
		setColorFilter(color);
	}
	
	/**
	 * 使用默认的皮肤颜色并按alpha调整透明度
	 * @param alpha 0-1
	 */
	public void setDftSkinColor(float alpha){
		// Uses the resource color rather than SkinManager, and this alpha is not stored, so the
		// next updateSkin replaces the tint with the skin color at colorAlpha.
		setColorFilter(SkinColorUtils.adjustAlpha(this.getResources().getColor(R.color.skin_basic_widget),alpha));
	}
}
