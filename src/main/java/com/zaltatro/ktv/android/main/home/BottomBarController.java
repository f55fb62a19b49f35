package com.zaltatro.ktv.android.main.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.widget.DougeTabButtonView;
import com.zaltatro.ktv.android.events.SelectionEvent;

/**
 * 首页底部栏：5 个 tab 按钮（斗歌、娱乐、唱歌、动态、我的），每个按钮带一个提示红点。
 * 选中 tab 时回调 onTabChanged(选中的 tab, 之前的 tab)。
 */
public class BottomBarController {

    public interface TabChangeListener {
        void onTabChanged(int from, int to);
    }

    private static final String[] TAB_NAMES = {"斗歌", "娱乐", "", "动态", "我的"};

    /** 有新动态的提示显示在动态 tab 上 */
    private static final int TAB_DYNAMIC = 3;

    private final DougeTabButtonView[] buttons = new DougeTabButtonView[TAB_NAMES.length];

    private final View[] tipViews = new View[TAB_NAMES.length];

    private final boolean[] tips = new boolean[TAB_NAMES.length];

    private int currentIndex = -1;

    private TabChangeListener listener;

    public BottomBarController(AbsFrameworkFragment fragment, ViewGroup container) {
        Context context = container.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int tipSize = DeviceUtils.dip2px(context, 8);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(context);
            DougeTabButtonView button = new DougeTabButtonView(context);
            button.setBitmapInfo(i);
            button.setPrimaryText(TAB_NAMES[i]);
            cell.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View tip = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            tip.setBackgroundDrawable(dot);
            tip.setVisibility(View.GONE);
            cell.addView(tip, new FrameLayout.LayoutParams(tipSize, tipSize, Gravity.TOP | Gravity.RIGHT));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(index);
                }
            });
            bar.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            buttons[i] = button;
            tipViews[i] = tip;
        }
        container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 选中 tab（越界的序号忽略）。进入动态 tab 时清除它的新动态提示。
     */
    public void setTabSelected(int index) {
        if (index < 0 || index >= buttons.length) {
            return;
        }
        int previous = currentIndex;
        currentIndex = index;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == index);
        }
        if (index == TAB_DYNAMIC) {
            setTip(TAB_DYNAMIC, false);
        }
        if (listener != null) {
            listener.onTabChanged(index, previous);
        }
    }

    public void updateTabTip(SelectionEvent event) {
        if (event != null) {
            setTip(event.position, event.selected);
        }
    }

    public void showNewDynamicTip() {
        setTip(TAB_DYNAMIC, true);
    }

    public void refreshTips() {
        for (int i = 0; i < tipViews.length; i++) {
            tipViews[i].setVisibility(tips[i] ? View.VISIBLE : View.GONE);
        }
    }

    /** 提示都属于当前用户，退出登录时清空 */
    public void onLogout() {
        for (int i = 0; i < tips.length; i++) {
            tips[i] = false;
        }
        refreshTips();
    }

    public void onDestroy() {
        listener = null;
    }

    private void setTip(int index, boolean show) {
        if (index < 0 || index >= tips.length) {
            return;
        }
        tips[index] = show;
        tipViews[index].setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
