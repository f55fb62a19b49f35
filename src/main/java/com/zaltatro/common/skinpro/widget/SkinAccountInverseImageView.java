/*
 * An ImageView that shows its drawable in full color when bound and in grayscale otherwise.
 * applySaturation puts a saturation ColorMatrix filter on a mutated copy of the drawable, and it
 * runs on every drawable state change, on updateSkin and on setBind, so the look follows the bind
 * flag whenever any of these happens.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.manager.SkinManager;

/**
 * 灰度值和颜色值的转换
 */
public class SkinAccountInverseImageView extends ImageView implements Skinnable {

	public SkinAccountInverseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinAccountInverseImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private ColorFilter skinColorFilter;
	/**
	 * Starts false, so the image stays gray until setBind(true) is called.
	 */
	private boolean bind;

	private void refreshSkinFilter() {
		int normalColor = Color.parseColor("#bcbcbc");
		skinColorFilter = SkinManager.getInstance().createColorFilter(normalColor);
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applySaturation();
	}

	private void applySaturation() {
		Drawable drawable = getDrawable();
		// With no image set there is nothing to filter.
		if (drawable == null) {
			return;
		}
		// mutate gives this view its own drawable state, so the filter does not spread to other
		// users of the same resource drawable.
		drawable = drawable.mutate();
		if (bind) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(1);// 原图
			drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
		} else {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);// 灰度图
			drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
	}

	@Override
	public void updateSkin() {
		refreshSkinFilter();
		applySaturation();
	}

	public void setBind(boolean bind) {
		this.bind = bind;
		// updateSkin reapplies the saturation, so the new flag shows at once instead of waiting
		// for a state change.
		updateSkin();
	}

}
