package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;

import java.util.Arrays;

/**
 * KTV 主页头部：左边是主页各 tab 的页签（KtvXMainFragment.titles），右边是搜索（operate）按钮。
 * 选中的页签字号大一些。
 */
public class KtvHeaderSwipeTabView extends RelativeLayout implements Skinnable {

    private static final int SELECTED_TEXT_SP = 18;
    private static final int NORMAL_TEXT_SP = 15;

    private final SwipeTabView tabLayout;
    private final ImageView operateView;

    public KtvHeaderSwipeTabView(Context context) {
        this(context, null);
    }

    public KtvHeaderSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        operateView = new ImageView(context);
        operateView.setId(View.generateViewId());
        operateView.setImageResource(R.drawable.ktv_kroom_dt_search);
        LayoutParams operateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        operateParams.addRule(ALIGN_PARENT_RIGHT);
        addView(operateView, operateParams);
        tabLayout = new SwipeTabView(context);
        LayoutParams tabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabParams.addRule(LEFT_OF, operateView.getId());
        addView(tabLayout, tabParams);
        tabLayout.setTabArray(Arrays.asList(KtvXMainFragment.titles));
        setTabItemSizeAndMargin(0);
    }

    /** 页签栏（在本布局里，LayoutParams 为 RelativeLayout.LayoutParams） */
    public SwipeTabView getTabLayout() {
        return tabLayout;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.scrollIndicator(position, positionOffset, positionOffsetPixels);
    }

    public void setCurrentItem(int position) {
        tabLayout.setCurrentItem(position);
        setTabItemSizeAndMargin(position);
    }

    public void setOnTabSelectedListener(SwipeTabView.OnTabSelectedListener listener) {
        tabLayout.setOnTabSelectedListener(listener);
    }

    public void setOperateClickListener(View.OnClickListener listener) {
        operateView.setOnClickListener(listener);
    }

    /** 记下这次切换的来源（如 "isSelectedByUser"） */
    public void setSwipeTabViewTag(String tag) {
        tabLayout.setTag(tag);
    }

    /** 选中页签用大字号，其他用普通字号 */
    public void setTabItemSizeAndMargin(int position) {
        for (int i = 0; i < KtvXMainFragment.titles.length; i++) {
            TextView item = tabLayout.getTabItem(i);
            if (item != null) {
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? SELECTED_TEXT_SP : NORMAL_TEXT_SP);
            }
        }
    }

    @Override
    public void updateSkin() {
        tabLayout.updateSkin();
    }

    public void release() {
        tabLayout.setOnTabSelectedListener(null);
        operateView.setOnClickListener(null);
    }
}
