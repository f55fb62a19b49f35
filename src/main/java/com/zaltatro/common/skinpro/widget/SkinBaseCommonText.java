/*
 * A TextView for items with normal, selected and disabled looks. refreshFilters snapshots the
 * compound drawables and builds one color filter per look from skin colors; applyState tints every
 * drawable and sets the text color and alpha from the selected and disabled flags. applyState runs
 * on each drawable state change and on updateSkin, and updateSkin must run once first, since until
 * then the drawable snapshot is null and applyState does nothing.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;

public class SkinBaseCommonText extends TextView implements Skinnable {

	private Drawable compoundDrawables[];
	private ColorFilter basicFilter;
	private ColorFilter commonFilter;
	private ColorFilter disabledFilter;
	/**
	 * These flags are separate from the View's own selected state and only take effect at the next
	 * applyState.
	 */
	private boolean selected = false;
	private boolean disabled = false;
	/**
	 * Used for both the disabled drawable tint and the disabled text color.
	 */
	private SkinColorType disabledColorType = SkinColorType.BASIC_WIDGET;

	public SkinBaseCommonText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinBaseCommonText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewSelected(boolean bSelected) {
		this.selected = bSelected;
	}

	/**
	 * 设置为致灰颜色
	 */
	public void setViewDisabled(boolean bDisable) {
		// Only stores the flag; call updateSkin or wait for a state change to see it.
		this.disabled = bDisable;
	}

	private void refreshFilters() {
		compoundDrawables = getCompoundDrawables();
		int basicColor = SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET);
		int commonColor = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);
		int disabledColor = SkinManager.getInstance().getColor(disabledColorType);

		basicFilter = SkinManager.getInstance().createColorFilter(basicColor);
		commonFilter = SkinManager.getInstance().createColorFilter(commonColor);
		disabledFilter = SkinManager.getInstance().createColorFilter(disabledColor);
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyState();
	}

	private void applyState() {
		if (compoundDrawables == null) {
			// Returning here also skips the text color and alpha below, not just the drawable
			// tint.
			return;
		}
		for (Drawable drawable : compoundDrawables) {
			if (drawable != null) {
				drawable = drawable.mutate();
				// Disabled wins over selected: a disabled item always gets the disabled filter
				// whatever its selected flag.
				if (!disabled) {
					drawable.setColorFilter(selected ? commonFilter
							: basicFilter);
				} else {
					drawable.setColorFilter(disabledFilter);
				}
			}
		}
		if (!disabled) {
			setAlpha(1f);
			int commonColor = SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);
			int normalColor = SkinManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
			// Selected text takes COMMON_WIDGET and other text PRIMARY_TEXT, matching the drawable
			// filters chosen above.
			this.setTextColor(selected ? commonColor : normalColor);
		} else {
			setAlpha(0.3f);
			this.setTextColor(SkinManager.getInstance().getColor(disabledColorType));
		}
	}

	@Override
	public void updateSkin() {
		refreshFilters();
		applyState();
	}

}
