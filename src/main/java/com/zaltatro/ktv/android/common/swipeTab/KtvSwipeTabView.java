/*
 * Base tab strip for this package, built on SwipeTabView, which supplies the tab container, tab
 * infos and current tab state. It restarts selection at the first tab on every rebuild, and it
 * adds helpers that change titles, text colours, icons, backgrounds and skinning for the tab views
 * that exist when they are called. Each helper expects every child of tabContainer to contain a
 * tab_title TextView.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.XSkinPrimaryIconText;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

public class KtvSwipeTabView extends SwipeTabView {
	public KtvSwipeTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// Only this two-argument path sets a white indicator; the three-argument constructor keeps
		// the superclass colour.
		setTabIndicatorColor(Color.WHITE);
	}

	public KtvSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void refreshTabs() {
		// Reset before the superclass rebuilds, so the rebuilt strip always starts at tab 0.
		currentTab = 0;
		super.refreshTabs();
	}

	public void setTabTitleTextColor(ColorStateList list) {
		// A null list is ignored and the current colours are kept.
		if (null == list) {
			return;
		}

		int count = tabContainer.getChildCount();

		for (int index = 0; index < count; index++) {
			TextView tabTitle = (TextView) tabContainer.getChildAt(index)
					.findViewById(R.id.tab_title);
			tabTitle.setTextColor(list);
		}
	}

	public void setChildrenNoSkin() {
		int count = tabContainer.getChildCount();

		for (int index = 0; index < count; index++) {
			TextView tabTitle = (TextView) tabContainer.getChildAt(index)
					.findViewById(R.id.tab_title);
			// Only titles that are XSkinPrimaryIconText are affected; other TextViews keep their
			// skin behaviour.
			if (tabTitle instanceof XSkinPrimaryIconText) {
				((XSkinPrimaryIconText) tabTitle).setNoSkin(true);
			}
		}
	}
	
	/**
	 * Colours only the tab views that exist now; views created by a later refreshTabs are not
	 * coloured.
	 */
	public void setTabBackgroundColor(int color){
		int count = tabContainer.getChildCount();
		for (int index = 0; index < count; index++) {
			tabContainer.getChildAt(index).setBackgroundColor(color);
		}
	}

	/**
	 * 设置tab的文字列表
	 * 
	 * @param data
	 */
	@Override
	public void setTabTitles(List<? extends CharSequence> data) {
		// Titles are applied by position. Extra titles are dropped, and tabs beyond the list keep
		// their old text; a null or empty list changes nothing.
		if (CollectionUtils.isEmpty(data)) {
			return;
		}

		int index = 0;
		for (CharSequence title : data) {
			View child = tabContainer.getChildAt(index++);
			if (null != child) {
				TextView titleView = (TextView) child
						.findViewById(R.id.tab_title);
				titleView.setText(title);
			}
		}
	}

	/**
	 * 改一个 tab 的标题
	 */
	public void setTabTitle(int position, String title) {
		// When getTabItem returns null for the position, nothing changes.
		TextView titleView = getTabItem(position);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 改一个 tab 的标题，并在标题右边放一个图标（间距 padding 像素）
	 */
	public void setTabDrawable(int position, int padding, android.graphics.drawable.Drawable drawable, String title) {
		TextView titleView = getTabItem(position);
		if (titleView != null) {
			titleView.setText(title);
			titleView.setCompoundDrawablePadding(padding);
			// Passing null for the left, top and bottom slots clears any drawable there, so only
			// the right icon remains, at its intrinsic size.
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}
	}
}
