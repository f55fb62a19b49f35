/*
 * Tab strip that shows selection through text size, colour and weight rather than through an
 * indicator. Sizes, colours and spacing are read once in each constructor after the superclass is
 * built. initView hides the indicator and bottom line and turns off automatic skinning. addTabView
 * spaces the tabs, and updateSelectedTab restyles every title each time the selection changes.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

public class KtvDougeSwipeTabView extends KtvSwipeTabView {
	private float normalTextSize, selectedTextSize;
	private int normalTextColor, selectedTextColor, tabSpacing;
	
	public KtvDougeSwipeTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDougeDimens();
	}
	
	public KtvDougeSwipeTabView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initDougeDimens();
	}

	/**
	 * Sizes are converted from dip to pixels here, so later setTextSize calls pass
	 * COMPLEX_UNIT_PX.
	 */
	private void initDougeDimens(){
		normalTextSize = DeviceUtils.dip2px(15.0f);
		selectedTextSize = DeviceUtils.dip2px(21.0f);
		selectedTextColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
		// The normal colour comes from a fixed resource, while the selected colour comes from the
		// skin manager at construction time.
		normalTextColor = getResources().getColor(R.color.skin_text_qt);
		tabSpacing = DeviceUtils.dip2px(25.0f);
	}
	
	@Override
	protected void initView() {
		super.initView();
		setModifyTxtStyle(false);
		setHideIndicator(true);
		setAutoSetBg(false);
		setForbiddenSetBackground(true);
		setChildrenNoSkin();
		bottomLineView.setVisibility(View.GONE);
		// A transparent divider with 15 dip padding is placed between the tabs, so it adds no
		// visible line.
		tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		tabContainer.setDividerPadding(DeviceUtils.dip2px(15.0f));
		Drawable transparent = new ColorDrawable(Color.TRANSPARENT);
		tabContainer.setDividerDrawable(transparent);
		// The tab row wraps its content, so tabs take their natural width instead of filling the
		// strip.
		findViewById(R.id.tab_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	/**
	 * 设置tab的文字列表
	 * 
	 * @param data
	 */
	@Override
	public void setTabTitles(List<? extends CharSequence> data) {
		// A null or empty list leaves the titles unchanged.
		if (CollectionUtils.isEmpty(data)) {
			return;
		}

		int index = 0;
		// Titles are matched to children by position; a title with no matching child is skipped.
		for (CharSequence title : data) {
			View child = tabContainer.getChildAt(index++);
			if (null != child) {
				TextView titleView = (TextView) child.findViewById(R.id.tab_title);
				titleView.setText(title);
			}
		}
	}
	
	/**
	 * 切换当前选中的tab
	 */
	@Override
	protected void updateSelectedTab(int selectedTab) {
		int count = tabContainer.getChildCount();

		for (int index = 0; index < count; index++) {
			View childView = tabContainer.getChildAt(index);

			TextView tabTitle = (TextView) childView.findViewById(R.id.tab_title);
			
			// Example: with selectedTab 1 of three tabs, tab 1 gets 21 dip bold text in the
			// primary colour, and tabs 0 and 2 get 15 dip normal text.
			tabTitle.setSelected(index == selectedTab);
			if (index == selectedTab) {
				tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
				tabTitle.setTextColor(selectedTextColor);
				tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
				tabTitle.setTextColor(normalTextColor);
				tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
		}
	}

	@Override
	public void setTabItemTextStyle(ColorStateList color) {
		// Iterates over tabInfos but reads children by the same index, so it expects at least as
		// many child views as entries. Each tab with a TabInfo is reset to the normal colour and
		// size.
		int size = tabInfos.size();
		for (int index = 0; index < size; index++) {
			SwipeTabView.TabInfo info = tabInfos.get(index);

			if (null != info) {
				TextView tabTitle = (TextView) tabContainer.getChildAt(index).findViewById(R.id.tab_title);
				tabTitle.setTextColor(normalTextColor);
				tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
			}
		}
	}
	
	@Override
	protected void addTabView(View tab, TextView tabName) {
		// The tag must hold the tab's Integer index. The first tab gets no left margin and every
		// later one gets tabSpacing, so three tabs get margins of 0, 25 dip and 25 dip.
		int index = (Integer)tab.getTag();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = index == 0 ? 0: tabSpacing;
		tabContainer.addView(tab, lp);
	}
	
	@Override
	protected View getItemView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.common_ktv_switch_swipe_tabview_item, null);
	}

}
