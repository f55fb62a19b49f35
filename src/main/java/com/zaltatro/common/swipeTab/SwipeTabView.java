package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.fanxing.widget.SwipeTingTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签条：一行页签（tabContainer，放在可横向滚动的 tab_layout 里），选中页签下方画指示条，底部一条分割线。
 * 点页签回调 OnTabSelectedListener；ViewPager 滑动时由 scrollIndicator 让指示条跟随。
 * tabMode 为 TAB_MODE_FIXED 时页签等分宽度，TAB_MODE_SCROLLABLE 时按内容宽度排列并可滚动。
 * 子类可换页签视图（getItemView，内含 id 为 tab_title 的 TextView）、选中样式（updateSelectedTab）和指示条画法。
 */
public class SwipeTabView extends LinearLayout implements Skinnable {

    public static final int TAB_MODE_FIXED = 0;
    public static final int TAB_MODE_SCROLLABLE = 1;

    /** 页签被点选；实现两种形式之一（fromUser 表示由用户点击），另一种转到它。两种都不实现会互相调用。 */
    public interface OnTabSelectedListener {
        default void onTabSelected(int position) {
            onTabSelected(position, false);
        }

        default void onTabSelected(int position, boolean fromUser) {
            onTabSelected(position);
        }
    }

    /** 一个页签的数据。 */
    public static class TabInfo {
        public CharSequence title;
        private final int index;

        public TabInfo(int index, CharSequence title) {
            this.index = index;
            this.title = title;
        }

        public int getIndex() {
            return index;
        }
    }

    protected HorizontalScrollView tabScrollView;
    protected LinearLayout tabContainer;
    protected View bottomLineView;
    protected final List<TabInfo> tabInfos = new ArrayList<>();
    protected int currentTab;
    protected int scrollPosition;
    protected float scrollOffset;
    /** 点了页签、翻页还在点击里进行时（点击监听者或选中监听者翻页）为 true：这时 ViewPager 报的停靠位置不是滑到的页（换下占位页时会先报别的页）。 */
    private boolean tabClicking;

    protected int indicatorColor;
    protected int indicatorHeight;
    protected int indicatorRadius;
    protected int indicatorBottomMargin;
    protected int indicatorWidth;
    protected int tabWidth;

    private boolean hideIndicator;
    private boolean lastTabShow = true;
    private boolean modifyTxtStyle = true;
    private boolean autoSetBg = true;
    private boolean forbiddenSetBackground;
    private int tabMode = TAB_MODE_FIXED;
    private int tabItemBackgroundRes;
    private float tabTextSizeSp = 15f;
    protected OnTabSelectedListener tabListener;
    private SwipeTingTabView.OnTabClickListener onTabClickListener;
    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF indicatorRect = new RectF();
    /** 指示条相对页签的水平偏移（子类画自己的指示条时用），默认不偏移 */
    protected int indicatorOffset;

    protected final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(v);
        }
    };

    /** 页签被点击：选中它，点击监听者翻到那一页，再告诉监听者（子类可改写点击的处理）。 */
    protected void onItemClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            selectTab(position, true);
            tabClicking = true;
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(position);
            }
            if (tabListener != null) {
                tabListener.onTabSelected(position, true);
            }
            tabClicking = false;
        }
    }

    public SwipeTabView(Context context) {
        this(context, null);
    }

    public SwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        initView();
    }

    /** 建立页签容器和底线。 */
    protected void initView() {
        tabScrollView = new HorizontalScrollView(getContext());
        tabScrollView.setId(R.id.tab_layout);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabScrollView.setFillViewport(true);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(HORIZONTAL);
        tabScrollView.addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomLineView = new View(getContext());
        addView(bottomLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        initIndicatorDimens();
        updateBackground();
        bottomLineView.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.LINE));
    }

    /** 默认指示条：主色、高 2dp、宽同页签文字。 */
    protected void initIndicatorDimens() {
        float density = getResources().getDisplayMetrics().density;
        indicatorColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        indicatorHeight = Math.round(2 * density);
        indicatorRadius = indicatorHeight / 2;
        indicatorBottomMargin = 0;
    }

    protected void updateBackground() {
        if (autoSetBg && !forbiddenSetBackground) {
            setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TAB));
        }
    }

    /** 页签视图：内含 id 为 tab_title 的 TextView。 */
    protected View getItemView() {
        FrameLayout item = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setId(R.id.tab_title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, 0, pad, 0);
        item.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return item;
    }

    protected void addTabView(View tab, TextView tabName) {
        LinearLayout.LayoutParams lp;
        if (tabMode == TAB_MODE_FIXED) {
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } else {
            lp = new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (tabContainer.getChildCount() > 0) {
            lp.leftMargin = tabSpacing;
        }
        tabContainer.addView(tab, lp);
    }

    protected void bindTabItem(int index, TabInfo tab) {
        View v = getItemView();
        TextView title = (TextView) v.findViewById(R.id.tab_title);
        title.setText(tab.title);
        if (tabItemBackgroundRes != 0) {
            v.setBackgroundResource(tabItemBackgroundRes);
        }
        v.setTag(tab.getIndex());
        v.setOnClickListener(tabClickListener);
        addTabView(v, title);
    }

    /** 按 tabInfos 重建全部页签。 */
    protected void refreshTabs() {
        tabContainer.removeAllViews();
        int count = tabInfos.size();
        for (int i = 0; i < count; i++) {
            if (!lastTabShow && i == count - 1 && count > 1) {
                break;
            }
            bindTabItem(i, tabInfos.get(i));
        }
        if (currentTab >= tabContainer.getChildCount()) {
            currentTab = 0;
        }
        scrollPosition = currentTab;
        updateSelectedTab(currentTab);
        invalidate();
    }

    public void setTabArray(List<? extends CharSequence> titles) {
        tabInfos.clear();
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                tabInfos.add(new TabInfo(i, titles.get(i)));
            }
        }
        refreshTabs();
    }

    /** 只换已有页签的文字。 */
    public void setTabTitles(List<? extends CharSequence> data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size() && i < tabContainer.getChildCount(); i++) {
            TextView title = (TextView) tabContainer.getChildAt(i).findViewById(R.id.tab_title);
            if (title != null) {
                title.setText(data.get(i));
            }
            if (i < tabInfos.size()) {
                tabInfos.get(i).title = data.get(i);
            }
        }
    }

    /** 选中页签加粗并用主色，其余用正文字色。 */
    protected void updateSelectedTab(int selectedTab) {
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabContainer.getChildAt(i);
            child.setSelected(i == selectedTab);
            TextView title = (TextView) child.findViewById(R.id.tab_title);
            if (title != null && modifyTxtStyle) {
                title.getPaint().setFakeBoldText(i == selectedTab);
                title.setTextColor(SkinManager2.getInstance().getColor(
                        i == selectedTab ? SkinColorType.COMMON_WIDGET : SkinColorType.PRIMARY_TEXT));
            }
        }
    }

    /** 页签文字随皮肤更新。 */
    protected void updateTabTextSkin() {
        updateSelectedTab(currentTab);
    }

    public void setTabItemTextStyle(ColorStateList color) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView title = (TextView) tabContainer.getChildAt(i).findViewById(R.id.tab_title);
            if (title != null && color != null) {
                title.setTextColor(color);
            }
        }
    }

    /** 选中页签（不回调监听），并把它滚到可见处。 */
    public void selectTab(int position, boolean smoothScroll) {
        if (position < 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        currentTab = position;
        scrollPosition = position;
        scrollOffset = 0f;
        updateSelectedTab(position);
        scrollToTab(position, smoothScroll, 0);
        invalidate();
    }

    public void setCurrentItem(int position) {
        selectTab(position, false);
    }

    private boolean keepSelectItemMiddle = true;

    /** 选中页签时是否滚到中间；false 时只滚到它刚好整个看得见 */
    public void setKeepSelectItemMiddle(boolean keep) {
        keepSelectItemMiddle = keep;
    }

    /** 把 position 页签滚到中间（或只滚到看得见，见 setKeepSelectItemMiddle），offset 为额外偏移像素。 */
    public void scrollToTab(int position, boolean smoothScroll, int offset) {
        View tab = tabContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + tab.getWidth() / 2 - tabScrollView.getWidth() / 2 + offset;
        if (!keepSelectItemMiddle) {
            int scrollX = tabScrollView.getScrollX();
            if (tab.getLeft() < scrollX) {
                x = tab.getLeft() + offset;
            } else if (tab.getRight() > scrollX + tabScrollView.getWidth()) {
                x = tab.getRight() - tabScrollView.getWidth() + offset;
            } else {
                x = scrollX;
            }
        }
        if (smoothScroll) {
            tabScrollView.smoothScrollTo(Math.max(0, x), 0);
        } else {
            tabScrollView.scrollTo(Math.max(0, x), 0);
        }
    }

    /**
     * ViewPager 滑动中：指示条在 position 与下一个页签之间按 positionOffset 移动。停在另一页（不是翻向已选页签途中经过的页）时
     * 选中它的页签并告诉监听者，如同点了它。
     */
    public void scrollIndicator(int position, float positionOffset, int positionOffsetPixels) {
        boolean passing = (position - scrollPosition - scrollOffset) * (currentTab - position) > 0;
        onTabScrolled(position, positionOffset);
        if (!tabClicking && positionOffset == 0f && position != currentTab && !passing && position < tabContainer.getChildCount()) {
            selectTab(position, true);
            if (tabListener != null) {
                tabListener.onTabSelected(position, true);
            }
        }
        invalidate();
    }

    protected void onTabScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
    }

    public void updateIndicator(int position) {
        scrollPosition = position;
        scrollOffset = 0f;
        invalidate();
    }

    protected int getTabLeft(View tab) {
        return tab.getLeft() - tabScrollView.getScrollX() + tabScrollView.getLeft();
    }

    protected int getTabRight(View tab) {
        return tab.getRight() - tabScrollView.getScrollX() + tabScrollView.getLeft();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hideIndicator || tabContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabContainer.getChildAt(Math.min(scrollPosition, tabContainer.getChildCount() - 1));
        float left = getTabLeft(tab);
        float right = getTabRight(tab);
        if (scrollOffset > 0f && scrollPosition < tabContainer.getChildCount() - 1) {
            View next = tabContainer.getChildAt(scrollPosition + 1);
            left += (getTabLeft(next) - left) * scrollOffset;
            right += (getTabRight(next) - right) * scrollOffset;
        }
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float bottom = tabScrollView.getBottom() - indicatorBottomMargin;
        indicatorRect.set(left, bottom - indicatorHeight, right, bottom);
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
    }

    public View getTabItemView(int position) {
        return tabContainer.getChildAt(position);
    }

    public TextView getTabItem(int position) {
        View v = tabContainer.getChildAt(position);
        return v == null ? null : (TextView) v.findViewById(R.id.tab_title);
    }

    public int getTabItemWidth(int position) {
        View v = tabContainer.getChildAt(position);
        return v == null ? 0 : v.getWidth();
    }

    /** 监听者也是 OnTabClickListener 时点页签还回调它的 onTabClick；之后包住它的监听者不换掉它。 */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabListener = listener;
        if (listener == null || listener instanceof SwipeTingTabView.OnTabClickListener) {
            onTabClickListener = (SwipeTingTabView.OnTabClickListener) listener;
        }
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        return tabListener;
    }

    private boolean customIndicatorColor;

    public void setTabIndicatorColor(int color) {
        indicatorColor = color;
        customIndicatorColor = true;
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setHideIndicator(boolean hide) {
        hideIndicator = hide;
        invalidate();
    }

    public void setTabIndicatorVisible(boolean visible) {
        setHideIndicator(!visible);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLineView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** false 时不显示最后一个页签。 */
    public void setLastTabShow(boolean show) {
        lastTabShow = show;
    }

    /** false 时 updateSelectedTab 不改文字样式（由子类或调用方自己设置）。 */
    public void setModifyTxtStyle(boolean modify) {
        modifyTxtStyle = modify;
    }

    public void setAutoSetBg(boolean auto) {
        autoSetBg = auto;
    }

    public void setForbiddenSetBackground(boolean forbidden) {
        forbiddenSetBackground = forbidden;
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        refreshTabs();
    }

    private int tabSpacing;

    /** 相邻页签之间的间距（像素）。 */
    public void setTabSpacing(int spacing) {
        tabSpacing = spacing;
        refreshTabs();
    }

    /** true 时页签按内容宽度排列、条可以横向滚动，false 时等分宽度。 */
    public void setHScrollTab(boolean hScroll) {
        setTabMode(hScroll ? TAB_MODE_SCROLLABLE : TAB_MODE_FIXED);
    }

    /** 页签用固定宽度（像素），条可以横向滚动。 */
    public void setCustomWidth(int width) {
        tabWidth = width;
        setTabMode(TAB_MODE_SCROLLABLE);
    }

    /** false 时条不画背景（透明），true 时按皮肤画背景。 */
    public void setShowBg(boolean show) {
        autoSetBg = show;
        if (show) {
            updateBackground();
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** 条背景、页签背景资源和页签文字大小（sp）。 */
    public void setTabResources(int backgroundRes, int tabItemBackgroundRes, int textSizeSp) {
        forbiddenSetBackground = true;
        setBackgroundResource(backgroundRes);
        this.tabItemBackgroundRes = tabItemBackgroundRes;
        this.tabTextSizeSp = textSizeSp;
        refreshTabs();
    }

    @Override
    public void updateSkin() {
        int color = indicatorColor;
        initIndicatorDimens();
        if (customIndicatorColor) {
            indicatorColor = color;
        }
        updateBackground();
        bottomLineView.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.LINE));
        updateTabTextSkin();
        invalidate();
    }
}
