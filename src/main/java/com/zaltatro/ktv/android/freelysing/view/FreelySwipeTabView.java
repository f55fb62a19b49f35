/*
 * A tab strip whose tabs toggle. Clicking an unselected tab selects it and reports onTabSelected;
 * clicking the selected tab clears the selection to -1 and reports onTabClick, but only when the
 * listener implements OnTabItemClickListener. updateSelectedTab restyles every tab from a pair of
 * rounded drawables and sets accessibility descriptions. Selection starts at -1, and setTabSelect
 * goes through the same click path, so its checks and effects match a user tap.
 */
package com.zaltatro.ktv.android.freelysing.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.CommonUtils;

public class FreelySwipeTabView extends SwipeTabView {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    private boolean canItemClick = true;
    private int lastSelectedIndex;

    @Override
    public void updateSkin() {

    }

    public FreelySwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }

    public FreelySwipeTabView(Context context) {
        this(context, null);
    }

    public FreelySwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initDrawables() {
        // The selected and unselected backgrounds share a 13 dp corner radius; the same two
        // drawable instances are set on every tab.
        selectedDrawable = CommonUtils.createRoundRect(Color.parseColor("#CCFF3967"), (float) CommonUtils.dpToPx(KGCommonApplication.getContext(), 13));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(CommonUtils.dpToPx(KGCommonApplication.getContext(), 13));
        drawable.setColor(Color.parseColor("#cc2e2e33"));
        unselectedDrawable = drawable;
        // 初始化默认标签为空
        currentTab = -1;
    }

    @Override
    protected View getItemView() {
        return LayoutInflater.from(this.getContext()).inflate(R.layout.ktv_freely_tab_item, null);
    }

    @Override
    protected void updateSelectedTab(int tabIndex) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Each child of tabContainer is expected to hold a TextView with id tab_title.
            TextView tv = (TextView) (tabContainer.getChildAt(i).findViewById(R.id.tab_title));
            if (i == tabIndex) {
                tv.setSelected(true);
                // Only the chosen tab's description gets the selected marker for screen readers.
                tv.setContentDescription(tv.getText().toString() + "已选中");
            } else {
                tv.setSelected(false);
                tv.setContentDescription(tv.getText().toString());
            }

            tv.setBackgroundDrawable(i == tabIndex ? selectedDrawable : unselectedDrawable);
            tv.setTextColor(i == tabIndex ? Color.WHITE : Color.parseColor("#999999"));
        }
        // For index -1 the indicator's visibility is left unchanged here.
        if (tabIndex > -1) {
            // 让游标显示出来
            setTabIndicatorVisible(true);
        }
    }

    public void setCanItemClick(boolean canItemClick) {
        this.canItemClick = canItemClick;
    }

    @Override
    protected void onItemClick(View view) {
        // Clicks are ignored while the view is disabled or while canItemClick is false.
        if (!isEnabled()) {
            return;
        }

        if (!canItemClick) {
            return;
        }

        // Tab views carry their Integer index as the tag.
        int index = (Integer) view.getTag();
        if (index == currentTab) {
            // 再次点击已选中的标签则取消选中
            currentTab = -1;
            updateSelectedTab(currentTab);
            // Deselection is reported only to OnTabItemClickListener implementations; a plain
            // OnTabSelectedListener gets no callback for it.
            if (tabListener != null && tabListener instanceof OnTabItemClickListener) {
                ((OnTabItemClickListener) tabListener).onTabClick(index);
            }
        } else {
            // lastSelectedIndex keeps the previous selection, which is -1 when nothing was
            // selected.
            lastSelectedIndex = currentTab;
            currentTab = (Integer) view.getTag();
            updateSelectedTab(currentTab);
            if (tabListener != null) {
                tabListener.onTabSelected(currentTab);
            }
        }
    }

    public void setTabSelect(int tabIndex) {
        // findViewWithTag matches the boxed Integer by equals. Calling this for the index already
        // selected deselects it, and nothing happens while the view is disabled or canItemClick is
        // false.
        View view = findViewWithTag(tabIndex);
        if (view != null) {
            onItemClick(view);
        }
    }

    public interface OnTabItemClickListener extends SwipeTabView.OnTabSelectedListener {
        void onTabClick(int index);
    }

}
