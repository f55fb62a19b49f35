/*
 * Tab strip in which each tab is a switch-like item with its own normal or selected background
 * drawable, used for the ranking list. Drawables and the title colour selector are loaded in the
 * constructor and can be replaced by setters. The replacements are only stored, and they take
 * effect at the next updateSelectedTab or setTabItemTextStyle. initView hides the indicator and
 * bottom line, turns off automatic background and skinning, and centres the tabs.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

/**
 * 排行榜的tab
 * 
 */
public class KtvSwipeSwitchTabView extends KtvSwipeTabView {
	private Drawable normalBackground;
	private Drawable selectedBackground;
	private ColorStateList titleColorSelector;

	public KtvSwipeSwitchTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KtvSwipeSwitchTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		normalBackground = getResources().getDrawable(R.drawable.ktv_douge_rank_list_tab_item_bg_normal);
		selectedBackground = getResources().getDrawable(R.drawable.ktv_douge_rank_list_tab_item_bg_selected);
		titleColorSelector = getResources().getColorStateList(R.color.ktv_douge_rank_list_tab_item_text_selector);
		// The whole strip gets its own fixed background, separate from the per-tab drawables.
		setBackgroundResource(R.drawable.ktv_douge_rank_list_tab_view_bg);
	}
	
	@Override
	protected void refreshTabs() {
		// Selection is reset to the first tab before the superclass rebuilds the tabs.
		currentTab = 0;
		super.refreshTabs();
	}

	@Override
	protected void initView() {
		super.initView();
		setHideIndicator(true);
		setAutoSetBg(false);
		setChildrenNoSkin();
		bottomLineView.setVisibility(View.GONE);
		tabContainer.setGravity(Gravity.CENTER);
		// The tab row fills the strip, and together with centred gravity this places the tabs in
		// the middle.
		findViewById(R.id.tab_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void setTabItemBackgroundDrawableNormal(Drawable background) {
		// Only stored; it is applied to unselected tabs at the next updateSelectedTab.
		normalBackground = background;
	}

	public void setTabItemBackgroundDrawableSelected(Drawable background) {
		selectedBackground = background;
	}

	@Override
	public void setTabTitleTextColor(ColorStateList list) {
		if (null == list) {
			return;
		}

		titleColorSelector = list;
	}

	/**
	 * 设置tab的文字列表
	 * 
	 * @param data
	 */
	@Override
	public void setTabTitles(List<? extends CharSequence> data) {
		if (CollectionUtils.isEmpty(data)) {
			return;
		}

		// Titles are matched to children by position; a title with no matching child is skipped,
		// and a null or empty list changes nothing.
		int index = 0;
		for (CharSequence title : data) {
			View child = tabContainer.getChildAt(index++);
			if (null != child) {
				TextView titleView = (TextView) child.findViewById(R.id.tab_title);
				titleView.setText(title);
			}
		}
	}

	@Override
	protected void updateSelectedTab(int selectedTab) {
		int count = tabContainer.getChildCount();

		for (int index = 0; index < count; index++) {
			View childView = tabContainer.getChildAt(index);

			TextView tabTitle = (TextView) childView.findViewById(R.id.tab_title);
			// The selected tab gets selectedBackground and every other tab gets normalBackground,
			// so each selection change repaints all tabs.
			childView.setBackgroundDrawable((index == selectedTab) ? selectedBackground : normalBackground);
			tabTitle.setSelected((index == selectedTab));
			// For accessibility, the selected tab's description is its title followed by the
			// marker "已选中" (selected); other tabs use the bare title.
			tabTitle.setContentDescription((index == selectedTab) ? tabTitle.getText().toString() + "已选中" : tabTitle.getText().toString());
		}
	}

	@Override
	public void setTabItemTextStyle(ColorStateList color) {
		// Iterates over tabInfos but reads children by the same index, so it expects a child view
		// for each entry. Each tab with a TabInfo gets the stored selector.
		int size = tabInfos.size();
		for (int index = 0; index < size; index++) {
			SwipeTabView.TabInfo info = tabInfos.get(index);

			if (null != info) {
				TextView tabTitle = (TextView) tabContainer.getChildAt(index).findViewById(R.id.tab_title);
				tabTitle.setTextColor(titleColorSelector);
			}
		}
	}
	
	@Override
	protected View getItemView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.common_ktv_switch_swipe_tabview_item, null);
	}

}
