/*
 * An ImageView that shows one icon drawable tinted by a color filter built from an int color,
 * which starts as the skin's BASIC_WIDGET color. onFinishInflate falls back to a resource drawable
 * when none was set, tints it and shows it; setDrawableAndColor replaces the icon and color, and
 * updateSkin reapplies the stored color.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;

public class SkinBasicIconImageView extends ImageView implements Skinnable {

	private Drawable iconDrawable;
	/**
	 * Read from SkinManager when the view is created; updateSkin reuses this stored value and does
	 * not read the skin again.
	 */
	int normalColor = SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET);

	/**
	 * 设置drawable和颜色
	 * 
	 * @param iconDrawable
	 */
	public void setDrawableAndColor(Drawable iconDrawable, int colorType) {
		// A null drawable keeps the previous icon in the field, and that icon is the one tinted
		// below.
		if (iconDrawable != null)
			this.iconDrawable = iconDrawable;
		// The int is used as a color value, passed straight to createColorFilter.
		this.normalColor = colorType;
		applyColor(normalColor);
		setImageDrawable(iconDrawable);
	}

	public SkinBasicIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Applies only when setDrawableAndColor did not run before inflation finished.
		if (iconDrawable == null)
			iconDrawable = getResources().getDrawable(
					R.drawable.local_folder_list_item_pressed);
		applyColor(normalColor);
		setImageDrawable(iconDrawable);
	}
	
	public void applyColor(int normalColor) {
		ColorFilter normalFilter;
		normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
		// Before an icon exists there is nothing to tint.
		if (iconDrawable != null) {
			iconDrawable.setColorFilter(normalFilter);
		}
	}
	

	@Override
	public void updateSkin() {
		applyColor(normalColor);
	}

}
