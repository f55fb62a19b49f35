/*
 * A swipe tab strip whose tabs are restyled from XML attributes. readAttributes stores bold and
 * enlarge flags, a tab style, a height, a text size and a margin mode. getItemView applies the
 * style to each new tab, addTabView lays it out by margin mode, and updateSelectedTab restyles
 * every tab whenever the selection changes. tabTextSize is shared state: styles 0 and 2 overwrite
 * it from each new tab's own text size, and updateSelectedTab scales from it.
 */
package com.zaltatro.ktv.android.sendgift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.helper.ColorUtils;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;

/**
 * 可改样式的Tab List ，默认表现为通用TabList
 * 
 * 
 */
public class KtvCustomizeSwipeTabView extends KtvSwipeTabView {

	private boolean boldSelected;
	private boolean enlargeSelected;
	private float tabTextSize;

	/**
	 * Only style 2 reads this, to choose a skin-resolved text colour for value 2.
	 */
	private int sendGiftType = 0;
	private int tabHeight;
	private int tabStyle;
	private int tabMarginMode = 0;

	private boolean useWhiteText = false;

	public KtvCustomizeSwipeTabView(Context context, AttributeSet arrts) {
		super(context, arrts);
		TypedArray typedArray = context.obtainStyledAttributes(arrts,
				R.styleable.ktvCustomizeSwipeTabView);
		readAttributes(typedArray);
	}

	public KtvCustomizeSwipeTabView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ktvCustomizeSwipeTabView);
		readAttributes(typedArray);
	}

	/**
	 * Attributes are read by index: 0 bold, 1 enlarge, 2 style, 3 height (default 60dp), 4 text
	 * size (default 16dp), 5 margin mode. The array is recycled in finally even if a read throws.
	 */
	private void readAttributes(TypedArray typedArray) {
		if (typedArray != null) {
			try {
				boldSelected = typedArray.getBoolean(0, false);
				enlargeSelected = typedArray.getBoolean(1, false);
				tabHeight = typedArray.getDimensionPixelSize(3,
						CommonUtils.dpToPx(getContext(), 60));
				tabStyle = typedArray.getInt(2, 0);
				tabTextSize = typedArray.getDimension(4,
						CommonUtils.dpToPx(getContext(), 16));
				tabMarginMode = typedArray.getInt(5, 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				typedArray.recycle();
			}
		}
	}

	@Override
	protected View getItemView() {
		View view = super.getItemView();
		TextView textView = (TextView) view.findViewById(R.id.tab_title);
		switch (tabStyle) {
		case 0:
			// Style 0 keeps the layout's own text size and drops the attribute value.
			tabTextSize = textView.getTextSize();
			break;
		case 1:
			// Style 1 makes the tab full width, with its text at the bottom in the attribute size.
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			textView.setTextColor(0xff000000);
			textView.setPadding(0, 0, 0, CommonUtils.dpToPx(getContext(), 4));
			textView.setGravity(Gravity.BOTTOM);

			// With a margin mode set, the title is also pinned to the parent's bottom edge.
			if (tabMarginMode != 0) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				textView.setLayoutParams(layoutParams);
			}

			break;
		case 2:
			tabTextSize = textView.getTextSize();
			view.setBackgroundColor(0);
			// Other sendGiftType values keep the layout's text colour.
			if (sendGiftType == 2) {
				textView.setTextColor(ColorUtils.resolveColor(getResources()
						.getColor(R.color.skin_headline_text), getResources()
						.getColor(R.color.skin_primary_text)));
			}
		}
		return view;
	}

	public void setTabViewHeight(int height) {
		// Returns without change when the tab container has no parent or that parent has no layout
		// params.
		if (tabContainer.getParent() == null)
			return;
		ViewGroup parentView = (ViewGroup) tabContainer.getParent();
		if (parentView.getLayoutParams() == null)
			return;

		parentView.getLayoutParams().height = height;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View view = tabContainer.getChildAt(i);
			if (view == null)
				continue;
			if (view.getLayoutParams() != null) {
				// Each tab is 2dp shorter than the strip; for example, a height of 100px on a 2x
				// screen gives tabs of 96px.
				view.getLayoutParams().height = height
						- CommonUtils.dpToPx(getContext(), 2);
			} else {
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height
								- CommonUtils.dpToPx(getContext(), 2)));
			}
		}
	}

	@Override
	protected void updateSelectedTab(int selectedPosition) { // SwipeTabView's selected-tab styling (was updateTabStyles)
		// Replaces the base styling without calling it. The selected tab is bold and 1.4 times
		// larger only when those flags are set, so a 48px size becomes 67.2px.
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View view = tabContainer.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.tab_title);
			textView.setSelected(i == selectedPosition);
			if (i == selectedPosition) {
				if (boldSelected) {
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				} else {
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				if (enlargeSelected) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							tabTextSize * 1.4f);
				} else {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							tabTextSize);
				}
				// Only style 1 sets colours: white variants when useWhiteText holds, and the
				// skin's primary or secondary text colours otherwise.
				if (tabStyle == 1) {
					textView.setTextColor(useWhiteText ? 0xffffffff
							: SkinManager2.getInstance()
									.getColor(SkinColorType.PRIMARY_TEXT));
				}
			} else {
				textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				// Unselected tabs always fall back to the normal weight and the base size.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				if (tabStyle == 1) {
					textView.setTextColor(useWhiteText ? Color
							.parseColor("#99FFFFFF") : SkinManager2.getInstance()
							.getColor(SkinColorType.SECONDARY_TEXT));
				}
			}
		}
	}

	public void onTabChanged(int i) { // SwipeTabView has no such hook

	}

	@Override
	protected void addTabView(View view, TextView textView) {

		if (tabMarginMode == 0) {
			// Margin mode 0 leaves layout to the base class.
			super.addTabView(view, textView);
		} else {
			// Width is at least tabWidth; 0 means neither is known yet, so the tab wraps its
			// content. Mode 1 adds a 15dp left margin and mode 2 a 10dp right margin; other
			// non-zero modes add none. Tabs sit at the bottom.
			int width = Math.max(view.getMeasuredWidth(), tabWidth);
			if (width == 0) {
				width = LinearLayout.LayoutParams.WRAP_CONTENT;
			}

			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, ViewGroup.LayoutParams.MATCH_PARENT);
			if (tabMarginMode == 1) {// 左侧留白
				((LinearLayout.LayoutParams) layoutParams).setMargins(
						CommonUtils.dpToPx(getContext(), 15), 0, 0, 0);
			} else if (tabMarginMode == 2) {// 右侧留白
				((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0,
						CommonUtils.dpToPx(getContext(), 10), 0);
			}
			((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
			tabContainer.addView(view, layoutParams);
		}

	}

	public int getSendGiftType() {
		return sendGiftType;
	}

	public void setSendGiftType(int sendGiftType) {
		this.sendGiftType = sendGiftType;
	}

}
