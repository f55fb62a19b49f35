/*
 * The delegate connects a tab strip and a swipeable pager found in a host fragment's view, and
 * keeps the selected tab, the pager page and an optional listener in step. initViews must run once
 * the fragment's view exists. It looks up both views, applies tab settings stored earlier, creates
 * the adapter and registers this object as the page-change, swipe and tab listener. setTabs then
 * supplies the titles and pages. The nested FragmentPagerAdapter holds one item per page: a child
 * fragment, or with lazy loading a placeholder view that selectPosition later swaps for the real
 * fragment. Attach and detach calls are batched in one transaction per pager update, which is
 * committed in finishUpdate.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.fanxing.widget.SwipeTingTabView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;

import java.util.ArrayList;
import java.util.List;

public class KtvSwipeDelegate implements ViewPager.OnPageChangeListener, SwipeTabView.OnTabSelectedListener, SwipeViewPage.SwipeListener,
        SwipeTingTabView.OnTabClickListener {
    protected KtvSwipeTabView tabView;
    protected SwipeViewPage viewPage;
    protected KtvBaseFragment fragment;
    /**
     * Index of the selected tab. It is updated by tab selection through setCurrentPosition, read
     * by canSwipeToPrevious and canSwipeToNext, and used as the first pager item in initViews.
     */
    protected int currentPosition = 0;
    /**
     * Reaches the pager only through setOffscreenLimit; the pager keeps its own default until that
     * is called.
     */
    protected int offscreenLimit = 1;
    protected boolean smoothScroll = true;
    /**
     * Copied into the adapter only by setTabs, so a change made after setTabs does not reach
     * placeholders that were already built.
     */
    private int topMargin;
    private int gravity = Gravity.CENTER;
    /**
     * Like topMargin, this is handed to the adapter in setTabs and decides whether lazy
     * placeholders carry a loading view or are bare views.
     */
    private boolean useLoadingView = true;
    /**
     * Combined with the position bounds in canSwipeToPrevious and canSwipeToNext; either flag can
     * block a swipe even when a neighbouring page exists.
     */
    private boolean prevEnabled = true;
    private boolean nextEnabled = true;
    private int textColor;
    /**
     * -1 means not set: initViews applies the mode only when it is >= 0, and applyTabBarOffset
     * applies the offset only when it is >= 0.
     */
    private int tabMode = -1;
    private int tabBarOffset = -1;
    /**
     * May be null; every call that forwards an event to it checks for null first.
     */
    protected KtvSwipeDelegate.PageListener pageListener;
    /**
     * Null until initViews runs, and it stays null if the delegate has no fragment.
     */
    protected TabPagerAdapter adapter;

    public KtvSwipeDelegate(KtvBaseFragment fragment, KtvSwipeDelegate.PageListener listener) {
        this.fragment = fragment;
        this.pageListener = listener;
    }

    private int finishMode;
    private int edgeWidth;

    /** 右滑关闭页面的方式：1 表示在第一个标签上右滑关闭页面 */
    public void setFinishMode(int finishMode) {
        this.finishMode = finishMode;
    }

    /** 右滑关闭只在离左边缘这么宽（像素）的范围内起手时生效，0 表示不限 */
    public void setEdgeWidth(int edgeWidth) {
        this.edgeWidth = edgeWidth;
    }

    /**
     * A Gravity value for the loading view inside each placeholder; it takes effect at the next
     * setTabs.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Top margin in pixels of the loading view inside each placeholder; it takes effect at the
     * next setTabs.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /** 页签条的模式（SwipeTabView.TAB_MODE_FIXED / TAB_MODE_SCROLLABLE），initViews 前后设都生效。 */
    public void setTabMode(int mode) {
        this.tabMode = mode;
        if (this.tabView != null) {
            this.tabView.setTabMode(mode);
        }
    }

    /** 页签条离顶部的距离（像素），作为它的上边距，initViews 前后设都生效。 */
    public void setTabBarOffset(int offset) {
        this.tabBarOffset = offset;
        applyTabBarOffset();
    }

    private int tabBarHeight;
    private int tabSpacing;

    /** 页签条的高度（像素），initViews 前后设都生效。 */
    public void setTabBarHeight(int height) {
        this.tabBarHeight = height;
        applyTabBarOffset();
    }

    /** 相邻页签之间的间距（像素），initViews 前后设都生效。 */
    public void setTabSpacing(int spacing) {
        this.tabSpacing = spacing;
        if (this.tabView != null) {
            this.tabView.setTabSpacing(spacing);
        }
    }

    private int tabWidth;

    /** 每个页签的固定宽度（像素），页签条随之可横向滚动；initViews 前后设都生效。 */
    public void setTabWidth(int width) {
        this.tabWidth = width;
        if (this.tabView != null) {
            this.tabView.setCustomWidth(width);
        }
    }

    /**
     * Before initViews tabView is null and nothing happens, which is why initViews calls this
     * again. Height is applied only when it is > 0 and layout params exist. The offset is applied
     * only when it is >= 0 and the params support margins, so an offset of 0 clears the margin
     * while -1 keeps the layout's own margin.
     */
    private void applyTabBarOffset() {
        if (this.tabView != null && this.tabBarHeight > 0 && this.tabView.getLayoutParams() != null) {
            this.tabView.getLayoutParams().height = this.tabBarHeight;
            this.tabView.requestLayout();
        }
        if (this.tabView != null && this.tabBarOffset >= 0
                && this.tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.tabView.getLayoutParams();
            lp.topMargin = this.tabBarOffset;
            this.tabView.setLayoutParams(lp);
        }
    }

    public void setUseLoadingView(boolean useLoadingView) {
        this.useLoadingView = useLoadingView;
    }

    /**
     * Returns null when there is no fragment or its view is not created yet; initViews then throws
     * its RuntimeException.
     */
    public View findView(int tabViewId) {
        return this.fragment != null && this.fragment.getView() != null ? this.fragment
                .getView().findViewById(tabViewId) : null;
    }

    /**
     * Does nothing without a fragment. Tab settings are applied before the pager is wired, and
     * setAdapter comes before setCurrentItem so that currentPosition (0 unless changed) can be
     * selected.
     */
    public void initViews(int tabViewId, int viewPageId) {
        if (this.fragment != null) {
            // The cast throws ClassCastException if the view with this id is not a
            // KtvSwipeTabView.
            this.tabView = (KtvSwipeTabView) this.findView(tabViewId);
            if (this.tabView == null) {
                throw new RuntimeException("Your content must have a SwipeTabView whose id " +
                        "attribute is \'R.id.ktv_tab_view\'");
            } else {
                this.tabView.setOnTabSelectedListener(this);
                if (this.tabMode >= 0) {
                    this.tabView.setTabMode(this.tabMode);
                }
                if (this.tabWidth > 0) {
                    this.tabView.setCustomWidth(this.tabWidth);
                }
                if (this.tabSpacing > 0) {
                    this.tabView.setTabSpacing(this.tabSpacing);
                }
                applyTabBarOffset();
                this.adapter = this.createAdapter();
                this.viewPage = (SwipeViewPage) this.findView(viewPageId);
                if (this.viewPage == null) {
                    throw new RuntimeException("Your content must have a SwipeViewPage whose id " +
                            "attribute is \'R.id.ktv_swipe_viewpage\'");
                } else {
                    this.viewPage.setAnimationCacheEnabled(true);
                    this.viewPage.setOnPageChangeListener(this);
                    this.viewPage.setSwipeListener(this);
                    this.viewPage.setAdapter(this.adapter);
                    // Until setTabs runs the adapter has no pages, so this only records the
                    // position in the pager.
                    this.viewPage.setCurrentItem(this.currentPosition);
                }
            }
        }
    }

    /**
     * Uses the child fragment manager, so the pages are nested in the host fragment and are looked
     * up by tag there. Subclasses may override this; without a fragment it returns null.
     */
    protected TabPagerAdapter createAdapter() {
        return this.fragment != null ? new TabPagerAdapter(this.fragment.getActivity(), this
                .fragment.getChildFragmentManager()) : null;
    }

    protected PagerAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Items are either Fragments or Views. saveState returns null and restoreState does nothing,
     * so the pager keeps no state of its own; fragments that survive are found again by tag
     * through the FragmentManager.
     */
    public abstract static class FragmentPagerAdapter extends PagerAdapter {
        final FragmentManager fragmentManager;
        private FragmentTransaction currentTransaction = null;
        private Context context;
        private Object currentPrimary = null;
        private boolean lazyLoad = false;
        protected int currentPosition = 0;
        private int topMargin;
        private int textColor;
        /**
         * The index in this list is the page position. populateItems fills it, and refreshItem and
         * replaceFragment swap single entries.
         */
        ArrayList<Object> items = new ArrayList<>(3);
        private int gravity = Gravity.CENTER;
        private boolean useLoadingView = true;
        /** 离开的页面不 detach，留在 FragmentManager 里保持视图 */
        private boolean keepAlive = false;

        /**
         * Placeholder views are still removed from the container in destroyItem; the flag only
         * keeps fragments attached.
         */
        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        /**
         * Called by populateItems, by instantiateItem when no fragment holds the page's tag, and
         * by refreshItem.
         */
        public abstract Fragment createFragment(int position);

        /**
         * The tag is the only key used to find a page's fragment in the FragmentManager, so two
         * pages sharing a tag would share one fragment.
         */
        protected abstract String getItemTag(int position);

        public FragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            this.context = context;
        }

        /**
         * This and the next three setters affect only placeholders built by a later populateItems.
         */
        void setLoadingTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        void setLoadingGravity(int gravity) {
            this.gravity = gravity;
        }

        void setUseLoadingView(boolean useLoadingView) {
            this.useLoadingView = useLoadingView;
        }

        void setLoadingTextColor(int color) {
            this.textColor = color;
        }

        /**
         * Only stores the position. The next populateItems will not build a placeholder for it,
         * but an existing placeholder is left as it is.
         */
        public void setCurrentPosition(int position) {
            this.currentPosition = position;
        }

        /**
         * Unlike setCurrentPosition, this also swaps a placeholder at the position for its
         * fragment; a fragment already there is left alone.
         */
        public void selectPosition(int position) {
            this.currentPosition = position;
            this.refreshItem(this.currentPosition);
        }

        /**
         * Returns null for a placeholder. ArrayList.get throws IndexOutOfBoundsException when the
         * position is outside 0 to count-1.
         */
        Fragment getFragment(int position) {
            if (this.items != null) {
                Object item = this.items.get(position);
                if (item instanceof Fragment) {
                    return (Fragment) item;
                }
            }

            return null;
        }

        /**
         * Appends and never clears, so callers must empty items first, as setItems does. A
         * fragment already registered under the tag is reused. Otherwise, with lazy loading on,
         * every page except the current one gets a placeholder. For example, with 3 pages, lazy
         * loading and current position 1, items becomes placeholder, fragment 1, placeholder.
         */
        void populateItems() {
            int count = this.getCount();

            for (int i = 0; i < count; i++) {
                Object item = null;
                String tag = this.getItemTag(i);
                Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    item = fragment;
                } else if (this.lazyLoad && this.currentPosition != i) {
                    // Pages other than the current one get a placeholder until they are selected.
                    if (this.useLoadingView) {
                        // The loading view starts hidden. It is shown when this page becomes
                        // primary through showItem, or for all placeholders through showLoading.
                        FrameLayout layout = new FrameLayout(this.context);
                        CommonLoadingView loadingView = new CommonLoadingView(this.context);
                        if (this.textColor != 0) {
                            loadingView.setTextColor(this.textColor);
                        }

                        // findLoadingView locates the loading view by this id.
                        loadingView.setId(R.id.progress_info);
                        loadingView.setVisibility(View.GONE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = this.gravity;
                        layoutParams.topMargin = this.topMargin;
                        loadingView.setLayoutParams(layoutParams);
                        layout.addView(loadingView);
                        item = layout;
                    } else {
                        // Being no FrameLayout, this bare view is ignored by hideItem, showItem
                        // and the loading toggles.
                        View placeholder = new View(this.context);
                        item = placeholder;
                    }
                } else {
                    item = this.createFragment(i);
                }

                this.items.add(item);
            }
        }

        /**
         * Read only by populateItems, so it must be set before the items are populated.
         */
        public void setLazyLoad(boolean lazyLoad) {
            this.lazyLoad = lazyLoad;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = this.items.get(position);
            if (item instanceof View) {
                View view = (View) item;
                if (view.getParent() == null) {
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                return view;
            } else if (item instanceof Fragment) {
                if (this.currentTransaction == null) {
                    this.currentTransaction = this.fragmentManager.beginTransaction();
                }

                String tag = this.getItemTag(position);
                Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    this.currentTransaction.attach(fragment);
                } else {
                    fragment = this.createFragment(position);
                    this.currentTransaction.add(container.getId(), fragment, this.getItemTag
                            (position));
                }

                if (fragment != this.currentPrimary) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }

                return fragment;
            } else {
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                View view = (View) object;
                if (view instanceof FrameLayout) {
                    this.setLoadingVisibility((FrameLayout) view, View.GONE);
                }

                container.removeView(view);
            } else if (object instanceof Fragment && !keepAlive) {
                if (this.currentTransaction == null) {
                    this.currentTransaction = this.fragmentManager.beginTransaction();
                }

                this.currentTransaction.detach((Fragment) object);
            }

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != this.currentPrimary) {
                this.hideItem(this.currentPrimary);
                this.showItem(object);
                this.currentPosition = position;
                this.currentPrimary = object;
            }

        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public int getItemPosition(Object object) {
            int result = this.items.indexOf(object);
            // A placeholder that was replaced in items is therefore destroyed
            // and re-instantiated after notifyDataSetChanged.
            return result != -1 ? result : POSITION_NONE;
        }

        /**
         * State loss is allowed so an update after the host saved its state does not throw.
         * Pending transactions run at once so that fragments have their views before the pager
         * matches them in isViewFromObject.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            if (this.currentTransaction != null) {
                this.currentTransaction.commitAllowingStateLoss();
                this.currentTransaction = null;
                this.fragmentManager.executePendingTransactions();
            }

        }

        /**
         * Null on the first setPrimaryItem call, when no page was primary yet; bare placeholder
         * views are ignored.
         */
        void hideItem(Object currentPrimary) {
            if (currentPrimary != null) {
                if (currentPrimary instanceof Fragment) {
                    Fragment oldFragment = (Fragment) currentPrimary;
                    oldFragment.setMenuVisibility(false);
                    oldFragment.setUserVisibleHint(false);
                } else if (currentPrimary instanceof FrameLayout) {
                    FrameLayout oldLayout = (FrameLayout) currentPrimary;
                    this.setLoadingVisibility(oldLayout, View.GONE);
                }

            }
        }

        /**
         * The counterpart of hideItem: the new primary fragment becomes visible to the user, or a
         * placeholder shows its loading view.
         */
        void showItem(Object newPrimary) {
            if (newPrimary != null) {
                if (newPrimary instanceof Fragment) {
                    Fragment newFragment = (Fragment) newPrimary;
                    newFragment.setMenuVisibility(true);
                    newFragment.setUserVisibleHint(true);
                } else if (newPrimary instanceof FrameLayout) {
                    FrameLayout newLayout = (FrameLayout) newPrimary;
                    this.setLoadingVisibility(newLayout, View.VISIBLE);
                }

            }
        }

        private void setLoadingVisibility(FrameLayout frameLayout, int visibility) {
            View loadingView = this.findLoadingView(frameLayout);
            if (loadingView != null) {
                loadingView.setVisibility(visibility);
            }

        }

        /**
         * Returns null for a null layout or one without the loading-view id.
         */
        View findLoadingView(FrameLayout frameLayout) {
            return frameLayout == null ? null : frameLayout.findViewById(R.id.progress_info);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object instanceof Fragment ? ((Fragment) object).getView() == view : object
                    == view;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        // Replaces a placeholder with the real fragment.
        void refreshItem(int position) {
            // When the page already holds a fragment, nothing happens. Otherwise
            // notifyDataSetChanged makes the pager ask getItemPosition, the removed placeholder
            // gets POSITION_NONE and is destroyed, and instantiateItem adds the fragment.
            Fragment curFragment = this.getFragment(position);
            if (curFragment == null) {
                Fragment newFragment = this.createFragment(position);
                this.items.remove(position);
                this.items.add(position, newFragment);
                this.notifyDataSetChanged();
            }

        }
    }

    /**
     * Pages are ready-made fragment instances with parallel tags. createFragment hands back the
     * stored instance instead of building a new one, so one object serves every time its page is
     * created.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The fragments and tags lists stay the same size; setItems accepts only lists of equal
         * length.
         */
        private ArrayList<AbsFrameworkFragment> fragments = new ArrayList<>();
        private ArrayList<String> tags = new ArrayList<>();

        public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        public void showLoading() {
            // It applies to every placeholder, not just the current one.
            this.setAllLoadingVisibility(View.VISIBLE);
        }

        /**
         * Placeholders that were already replaced by fragments are skipped, as are bare
         * placeholder views.
         */
        private void setAllLoadingVisibility(int visibility) {
            if (this.items != null) {
                for (Object item : this.items) {
                    if (item instanceof FrameLayout) {
                        FrameLayout layout = (FrameLayout) item;
                        View loadingView = this.findLoadingView(layout);
                        if (loadingView != null) {
                            loadingView.setVisibility(visibility);
                        }
                    }
                }

            }
        }

        public void hideLoading() {
            this.setAllLoadingVisibility(View.GONE);
        }

        /**
         * Silently ignores null lists or a size mismatch; for example, 3 fragments with 2 tags
         * leave the adapter unchanged. items is cleared first because populateItems appends.
         * setTabs in the enclosing class can call it even though it is private.
         */
        private void setItems(ArrayList<AbsFrameworkFragment> items, ArrayList<String> tags) {
            if (items != null && tags != null && items.size() == tags.size()) {
                this.fragments.clear();
                this.fragments.addAll(items);
                this.tags.clear();
                this.tags.addAll(tags);
                this.items.clear();
                this.populateItems();
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // items mirrors this count once populateItems has run.
            return this.fragments.size();
        }

        /** 设置各页（fragments 与 tags 一一对应）和开始时的当前页 */
        public void setData(ArrayList<AbsFrameworkFragment> fragments, ArrayList<String> tags, int position) {
            this.setCurrentPosition(position);
            this.setItems(fragments, tags);
        }

        /** 换上新的各页：与原来不同的页按原 tag 换掉 */
        public void updateFragments(int position, ArrayList<AbsFrameworkFragment> fragments) {
            this.setCurrentPosition(position);
            for (int i = 0; i < fragments.size() && i < this.fragments.size(); i++) {
                if (fragments.get(i) != this.fragments.get(i)) {
                    this.replaceFragment(i, fragments.get(i), this.tags.get(i));
                }
            }
        }

        /** 把 position 页换成 fragment（tag 为它的新 tag）：旧页从 FragmentManager 移除 */
        public void replaceFragment(int position, AbsFrameworkFragment fragment, String tag) {
            Fragment old = this.fragmentManager.findFragmentByTag(this.tags.get(position));
            if (old != null) {
                this.fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
                this.fragmentManager.executePendingTransactions();
            }
            this.fragments.set(position, fragment);
            this.tags.set(position, tag);
            this.items.set(position, fragment);
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment createFragment(int position) {
            return this.fragments.get(position);
        }

        @Override
        protected String getItemTag(int position) {
            return this.tags.get(position);
        }
    }

    /**
     * Collects tabs into three parallel lists. addTab drops the whole tab when the fragment is
     * null or the title or tag is empty, which keeps the lists aligned.
     */
    public static class TabItems {
        private ArrayList<String> tags = new ArrayList<>();
        private ArrayList<CharSequence> titles = new ArrayList<>();
        private ArrayList<AbsFrameworkFragment> fragments = new ArrayList<>();

        public void addTab(AbsFrameworkFragment fragment, CharSequence title, String tag) {
            if (fragment != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(tag)) {
                this.fragments.add(fragment);
                this.titles.add(title);
                this.tags.add(tag);
            }

        }

        /**
         * These getters return the lists themselves, so a caller's changes alter the TabItems.
         */
        public ArrayList<String> getTags() {
            return this.tags;
        }

        public ArrayList<CharSequence> getTitles() {
            return this.titles;
        }

        public ArrayList<AbsFrameworkFragment> getFragments() {
            return this.fragments;
        }
    }

    /**
     * Events from the pager and the tab strip are forwarded here. onTabSelected comes from
     * setCurrentPosition, which runs for tab selection and for selectPage.
     */
    public interface PageListener {
        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onTabSelected(int position);

        void onPageSelected4(int position);

        void onPageScrollStateChanged2(int state);
    }

    /**
     * Requires initViews first, since tabView and adapter are used without null checks. The
     * loading settings are copied before setItems because populateItems builds placeholders from
     * them.
     */
    public void setTabs(TabItems tabItems) {
        this.tabView.setTabArray(tabItems.getTitles());
        this.adapter.setLoadingTopMargin(this.topMargin);
        this.adapter.setLoadingGravity(gravity);
        this.adapter.setUseLoadingView(this.useLoadingView);
        this.adapter.setLoadingTextColor(this.textColor);
        this.adapter.setItems(tabItems.getFragments(), tabItems.getTags());
    }

    public void setTabTitles(List<CharSequence> titles) {
        this.tabView.setTabTitles(titles);
    }

    public View getTabItemView(int position) {
        return this.tabView.getTabItemView(position);
    }

    public int getTabItemWidth(int position) {
        return this.tabView.getTabItemWidth(position);
    }

    /**
     * Calls the tab view only; this method does not move the pager itself.
     */
    public void setTabSelected(int position, boolean smoothScroll) {
        this.tabView.selectTab(position, smoothScroll);
    }

    public void scrollTab(int position, boolean smoothScroll, int curItemOffset) {
        this.tabView.scrollToTab(position, smoothScroll, curItemOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
        }

        this.tabView.scrollIndicator(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Updates the tab highlight and notifies the listener; it does not move the pager.
     */
    public void setCurrentPosition(int position, boolean native_scroll) {
        this.currentPosition = position;
        this.tabView.setCurrentItem(this.currentPosition);
        if (this.pageListener != null) {
            this.pageListener.onTabSelected(position);
        }

    }

    /**
     * Returns early before initViews. The order is tab strip, pager, then the adapter's
     * placeholder swap, which is bound-checked so that a too-large position never reaches
     * items.get.
     */
    public void selectPage(int position, boolean smoothScroll) {
        if (this.tabView == null) {
            return;
        }
        this.tabView.setCurrentItem(position);
        this.viewPage.setCurrentItem(position, smoothScroll);
        PagerAdapter adapter = this.getAdapter();
        if (adapter != null && adapter instanceof FragmentPagerAdapter && position < adapter.getCount()) {
            ((FragmentPagerAdapter) adapter).selectPosition(position);
        }
        // Recorded and told to the listener as a tap on the tab is.
        this.setCurrentPosition(position, false);
    }

    /**
     * Only stores the position in the adapter; it matters for which page avoids being a
     * placeholder at the next setTabs.
     */
    public void setAdapterPosition(int position) {
        PagerAdapter adapter = this.getAdapter();
        if (adapter instanceof TabPagerAdapter) {
            TabPagerAdapter fragmentPagerAdapter = (TabPagerAdapter) adapter;
            fragmentPagerAdapter.setCurrentPosition(position);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (this.pageListener != null) {
            this.pageListener.onPageSelected4(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged2(state);
        }

    }

    /**
     * Does nothing before initViews; resume below behaves the same way.
     */
    public void pause() {
        if (this.viewPage != null) {
            this.viewPage.pause();
        }

    }

    public void resume() {
        if (this.viewPage != null) {
            this.viewPage.resume();
        }

    }

    public SwipeViewPage getViewPage() {
        return this.viewPage;
    }

    public SwipeTabView getTabView() {
        return this.tabView;
    }

    /**
     * Returns the same object as getTabView, typed as KtvSwipeTabView.
     */
    public KtvSwipeTabView getKtvTabView() {
        return this.tabView;
    }

    @Override
    public boolean canSwipeToPrevious() {
        // For example, at position 0 it returns false whatever prevEnabled is.
        return this.prevEnabled && this.currentPosition > 0;
    }

    @Override
    public boolean canSwipeToNext() {
        // With 3 pages, position 2 gives false. With no pages, count-1 is -1, so the result is
        // just nextEnabled.
        return this.nextEnabled && this.currentPosition != this.adapter.getCount() - 1;
    }

    public void setNextEnabled(boolean enabled) {
        this.nextEnabled = enabled;
    }

    public void setPrevEnabled(boolean enabled) {
        this.prevEnabled = enabled;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /** The page at position, or null while it is a placeholder or before setTabs. */
    public Fragment getFragment(int position) {
        return this.adapter != null ? this.adapter.getFragment(position) : null;
    }

    /**
     * Requires initViews first, since viewPage is used directly.
     */
    public void setOffscreenLimit(int offscreenLimit) {
        this.offscreenLimit = offscreenLimit;
        this.viewPage.setOffscreenPageLimit(this.offscreenLimit);
    }

    /**
     * Read only by onTabClick.
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void onTabClick(int position) {
        this.viewPage.setCurrentItem(position, this.smoothScroll);
    }

    @Override
    public void onTabSelected(int position, boolean fromUser) {
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {

        }

        this.setCurrentPosition(position, fromUser);
    }
}
