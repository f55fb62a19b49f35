/*
 * Tab strip whose selected tab sits on a rounded, pill-shaped highlight that slides between tabs
 * as the pager scrolls. In the default simple style, onDraw paints the pill itself, sized from
 * dimension resources and interpolated using the scroll offset kept by onTabScrolled. The fill
 * style instead leaves drawing to the superclass indicator through updateIndicator. Each tab title
 * is a KGXRCornerTextView, optionally paired with a KGXRCornerImageView background, and
 * updateSelectedTab and setTitleBgShow toggle these per tab. refreshTabs rebuilds all tab views at
 * equal widths across the screen.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.CommonUtils;

public class KtvSwipeCornerTabView extends KtvSwipeTabView{
    
    /**
     * Any value other than these two is stored by setIndicatorStyle but changes no dimensions.
     */
    public static int STYLE_SIMPLE = 1;
    public static int STYLE_FILL = 2;
    /**
     * The simple style is the default, so onDraw draws the pill until setIndicatorStyle switches
     * to the fill style.
     */
    private int indicatorStyle = STYLE_SIMPLE;
    private int bottomIndicatorWidthExtra =0;
    private GradientDrawable indicatorDrawable;

    public KtvSwipeCornerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLastTabShow(false);
        setBottomLineVisible(false);
        indicatorDrawable = new GradientDrawable();
    }
    
    public KtvSwipeCornerTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLastTabShow(false);
        setBottomLineVisible(false);
        indicatorDrawable = new GradientDrawable();
    }
    
    @Override
    protected void initView() {
        super.initView();
        initCornerDimens();
    }
    
    /**
     * The pill is as tall as the tab text view, and its radius is half that height, which rounds
     * both ends fully. The bottom margin centres it vertically: with a 40 px strip and a 28 px
     * text view, the margin is (40 - 28) / 2 = 6 px.
     */
    private void initCornerDimens(){
        indicatorColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
        indicatorHeight = (int)getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height);
        indicatorRadius = (int)getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height) / 2;
        tabWidth = (int)getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_width);
        indicatorBottomMargin = (int)(getResources().getDimension(R.dimen.kg_common_x_rec_swipe_tab_height) - getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height)) / 2 ;
    }
    

    @Override
    protected void updateBackground() {
        // The strip itself never has a background; only the pill and the per-tab views are drawn.
        setBackgroundDrawable(null);
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
        if (indicatorStyle == STYLE_SIMPLE) {
            initCornerDimens();
        } else if (indicatorStyle == STYLE_FILL){
            initIndicatorDimens();
            // In the fill style, the superclass indicator is placed at once on the current scroll
            // position.
            updateIndicator(scrollPosition);
        }
    }
    
    /**
     * Widens the pill by this many pixels on each side, as applied in onDraw.
     */
    public void setBottomIndicatorWidthExtra(int extra) {
        bottomIndicatorWidthExtra = extra;
    }
    
    @Override
    protected View getItemView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.ktv_dynamic_swipe_tabview_item, null);
    }
    @Override
    protected void refreshTabs() {
        // Does not call the superclass rebuild. Selection resets to the first tab, all views are
        // recreated, and the superclass indicator is hidden.
        currentTab = 0;
        tabContainer.removeAllViews();
        setHideIndicator(true);
        int count = tabInfos.size();
        // Tabs share the screen width minus 15 dp on each side. For example, on a 1080 px screen
        // at density 3 there are 990 px left, so three tabs get 330 px each. A count of zero
        // divides by 1 to avoid division by zero.
        int width = CommonUtils.getScreenWidth(getContext()) - CommonUtils.dpToPx(getContext(), 15.0f)*2;
        tabWidth = width / (count > 0 ? count : 1);
        for (int index = 0; index < count; index++) {
            bindTabItem(index, tabInfos.get(index));
        }
        updateSelectedTab(currentTab);
    }
    protected void bindTabItem(int index, SwipeTabView.TabInfo tab) {
        View v = getItemView();
        TextView tabTitleView = (TextView) v.findViewById(R.id.tab_title);
        // The Integer tag records the tab's index for click handling and for addTabView.
        v.setOnClickListener(tabClickListener);
        tabTitleView.setText(tab.title);
        v.setTag(tab.getIndex());
        addTabView(v, tabTitleView);
    }

    
    @Override
    protected void updateSelectedTab(int selectedTab) {
        int count = tabContainer.getChildCount();

        for (int index = 0; index < count; index++) {
            // The tab_title in every item must be a KGXRCornerTextView, or the cast fails. The
            // separate background view is optional and is skipped when absent.
            KGXRCornerTextView tabTitle = (KGXRCornerTextView)tabContainer.getChildAt(index)
                    .findViewById(R.id.tab_title);
            tabTitle.setIsSelected((index == selectedTab));
            KGXRCornerImageView  tabTitleBg = (KGXRCornerImageView) tabContainer.getChildAt(index)
                    .findViewById(R.id.tab_title_bg);
            if (tabTitleBg != null) {
                tabTitleBg.setIsSelected(index == selectedTab);
            }
        }
    }
    
    @Override
    public void updateIndicator(int position){
        // Only the fill style moves the superclass indicator; the simple style positions its pill
        // in onDraw.
        if (indicatorStyle == STYLE_FILL) {
            super.updateIndicator(position);
        }
    }
    
    @Override
    public void updateSkin() {
        // The pill colour is re-read and every tab title is restyled, so a skin change takes
        // effect on the next draw.
        indicatorColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
        updateSelectedTab(currentTab);
        updateBackground();
        invalidate();
    }
    
    @Override
    protected void onTabScrolled(int position, float positionOffset) {
        super.onTabScrolled(position, positionOffset);
        // The raw offset is kept so onDraw can interpolate the pill between the current and next
        // tab.
        scrollOffset=positionOffset;
    }
    
    /**
     * Applies only to tab views that already exist; views recreated by refreshTabs do not keep
     * this padding.
     */
    public void setTabPadding(int left, int top, int right, int bottom) {
        int count = tabContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            KGXRCornerTextView tabTitle = (KGXRCornerTextView)tabContainer.getChildAt(index)
                    .findViewById(R.id.tab_title);
            tabTitle.setPadding(left, top, right, bottom);
        }
    }
    
    /**
     * Exactly one of the two backgrounds is used: showing the image background turns off the text
     * view's own background, and hiding it turns it back on. The text view's change appears only
     * at its next updateSkin or setIsSelected. The loop stops at the first item that has no
     * tab_title.
     */
    public void setTitleBgShow(boolean isShow) {
        int count = tabContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            KGXRCornerTextView tabTitle = (KGXRCornerTextView)tabContainer.getChildAt(index)
                    .findViewById(R.id.tab_title);
            if (tabTitle == null) {
                return;
            }
            tabTitle.setIsShowBg(!isShow);
            KGXRCornerImageView  tabTitleBg = (KGXRCornerImageView) tabContainer.getChildAt(index)
                    .findViewById(R.id.tab_title_bg);
            if (tabTitleBg != null) {
                if (isShow) {
                    tabTitleBg.setVisibility(View.VISIBLE);
                } else {
                    tabTitleBg.setVisibility(View.GONE);
                }
            }
        } 
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill style relies only on the superclass drawing.
        if (indicatorStyle == STYLE_FILL) {
            return;
        }

        int tabCount = tabContainer.getChildCount();

        if (tabCount > 0) {
            View selectedTab = tabContainer.getChildAt(scrollPosition);

            if (selectedTab != null) {
                int left = getTabLeft(selectedTab);
                int right = getTabRight(selectedTab);

                // 滑动中时在当前tab与下一个tab之间插值
                if ((scrollOffset > 0.0f) && (scrollPosition < (tabCount - 1))) {
                    float alphaLeft = scrollOffset;
                    float alphaRight = scrollOffset;
                    View nextTab = tabContainer.getChildAt(scrollPosition + 1);

                    // Linear interpolation: with scrollOffset 0.25, a current left of 0 and a next
                    // left of 300, left becomes 0.25 * 300 + 0.75 * 0 = 75.
                    left = (int) (alphaLeft * getTabLeft(nextTab) + (1.0f - alphaLeft) * left);
                    right = (int) (alphaRight * getTabRight(nextTab) + (1.0f - alphaRight) * right);
                }
                
                indicatorPaint.setColor(indicatorColor);
                indicatorPaint.setStyle(Paint.Style.FILL);

                // indicatorOffset shifts the pill horizontally, and bottomIndicatorWidthExtra
                // widens it on both sides. The top and bottom are measured up from the view's
                // bottom edge, using the margin from initCornerDimens.
                float roundRectLeft = left  + indicatorOffset - bottomIndicatorWidthExtra;
                float roundRectTop = getHeight() - indicatorBottomMargin - indicatorHeight;
                float roundRectRight = right  + indicatorOffset + bottomIndicatorWidthExtra;
                float roundRectBottom = getHeight() - indicatorBottomMargin;
                indicatorRect.set(roundRectLeft, roundRectTop, roundRectRight, roundRectBottom);
                canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius,indicatorPaint);
            }
        }
    }
    
    /**
     * Left empty; tab text colours here come from KGXRCornerTextView.updateSkin, reached through
     * updateSelectedTab.
     */
    @Override
    protected void updateTabTextSkin() {
    }
    
}
