/*
 * Tab strip that reacts to a skin change only by recolouring its indicator with the common widget
 * colour. The background and text skin hooks are empty, and each tab is inflated from a fixed item
 * layout.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

public class KtvSwipeNoSkinTabView extends KtvSwipeTabView {

	public KtvSwipeNoSkinTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KtvSwipeNoSkinTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void updateSkin() {
		// The indicator colour is re-read from the skin manager on each skin change, and
		// invalidate redraws it.
		setTabIndicatorColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
		invalidate();
	}

	@Override
	protected void updateBackground() {
	}

	@Override
	protected View getItemView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.x_common_swipe_tabview_item, null);
	}

	@Override
	protected void updateTabTextSkin() {

	}
}
