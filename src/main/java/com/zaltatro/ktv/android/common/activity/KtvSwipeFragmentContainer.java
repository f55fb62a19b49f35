/*
 * Hosts a set of tab pages in a swipeable pager with a tab strip. Subclasses register each tab's
 * title, page class and optional Bundle through addTabFragment inside initArguments, which
 * onViewCreated calls first, and tabs get indexes 0, 1, 2 in call order. onViewCreated then reuses
 * pages the child FragmentManager restored under the tag "KtvSwipeFragmentTag_" plus index, or
 * builds new ones. setupSwipeDelegate then binds the tab view and pager, and initSwipeData
 * attaches the pages and selects the start tab. Lifecycle, new-bundle, key and skin events are
 * passed on to the pages that are alive.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements PageListener so the container itself can be the default page listener handed to the
 * delegate.
 */
public abstract class KtvSwipeFragmentContainer extends KtvHomePageTitleFragment implements
        KtvSwipeDelegate.PageListener {

    /**
     * Tab titles by tab index; initSwipeData looks them up by the same index as the pages, and
     * duplicate titles are refused in addTabFragment.
     */
    private Map<Integer, CharSequence> tabTitles = new LinkedHashMap<Integer, CharSequence>();

    /**
     * Page instances by tab index, filled in onViewCreated from fragmentClasses or from restored
     * fragments; their iteration order is the order pages are handed to the pager.
     */
    protected Map<Integer, KtvSwipeBaseFragment> fragments = new LinkedHashMap<Integer, KtvSwipeBaseFragment>();
    /**
     * Page classes registered by addTabFragment; each needs a no-argument constructor usable by
     * Class.newInstance.
     */
    private Map<Integer, Class<? extends KtvSwipeBaseFragment>> fragmentClasses = new LinkedHashMap<Integer, Class<? extends KtvSwipeBaseFragment>>();

    /**
     * Per-tab argument Bundles, created only when some tab is registered with one; while it stays
     * null, initSwipeData writes selectedIndex into pages that already have arguments.
     */
    private Map<Integer, Bundle> tabArguments;

    /**
     * Next free tab index; also saved as the total tab count so a restore knows how many tags to
     * look up.
     */
    private int tabCount = 0;
    /**
     * When set, handed to each page's onChildFragmentAdded during initSwipeData.
     */
    private KtvBaseFragment parentFragment;
    private int tabViewId = 0;
    private int viewPageId = 0;
    /**
     * Tab view found in onViewCreated and returned by getArguments2.
     */
    private View tabContentView;

    /**
     * Stays null until setupSwipeDelegate creates a plain KtvSwipeDelegate, unless a subclass
     * assigns one earlier in initKtvSwipeDelegate; assigning a KtvSwipeDelegate2 there switches on
     * the lazy path, which defers setup to onActivityCreated and skips several lifecycle forwards.
     */
    protected KtvSwipeDelegate swipeDelegate;

    /**
     * Index of the page last told it is selected; initSwipeData sets it to -1 so the first
     * selection goes through, and onSaveInstanceState stores it.
     */
    protected int currentTabIndex = 0;
    /**
     * Requested start tab, read from arguments or saved state and passed to the delegate in
     * initSwipeData and onNewBundle.
     */
    protected int selectedIndex = 0;

    protected void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    public void setParentFragment(KtvBaseFragment fragment) {
        parentFragment = fragment;
    }

    private View.OnClickListener tabClickListener;

    /** 点击标签栏时回调 */
    protected void setTabClickListener(View.OnClickListener listener) {
        // Read only in setupSwipeDelegate, so it must be set before that runs to reach the tab
        // view.
        this.tabClickListener = listener;
    }

    private KtvSwipeDelegate.PageListener pageListener = this;

    /** 页面切换的回调，默认是本页 */
    protected void setPageListener(KtvSwipeDelegate.PageListener listener) {
        // Only passed to the delegate when setupSwipeDelegate first creates it, so a later change
        // does not reach an existing delegate.
        this.pageListener = listener;
    }

    /**
     * Both ids must be non-zero by the check in onViewCreated, so this has to run in initArguments
     * or initKtvSwipeDelegate at the latest.
     */
    protected void setTabViewIds(int tabViewId, int viewPagerId) {
        this.tabViewId = tabViewId;
        this.viewPageId = viewPagerId;
    }

    /**
     * Returns the tab view, not a Bundle; null before onViewCreated or when tabViewId matches no
     * view.
     */
    public View getArguments2() {
        return tabContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initArguments registers tabs and ids, and initKtvSwipeDelegate may
        // install the delegate, both before the id check and page creation below.
        initArguments(savedInstanceState);
        initKtvSwipeDelegate();

        if (tabViewId == 0 || viewPageId == 0) {
            throw new RuntimeException(
                    "Your content must have a SwipeTabView whose id attribute is 'R.id.ktv_tab_view' and SwipeViewPage whose id attribute is 'R.id.ktv_swipe_viewpage'");
        }
        // Takes the restore path only when the saved state holds child fragment state under the
        // support library's key; otherwise pages are built fresh.
        if (savedInstanceState != null
                && savedInstanceState
                        .getParcelable("android:support:fragments") != null) {
            selectedIndex = savedInstanceState.getInt("ktvSwipeTabCurrentIndex");
            int totalTab = savedInstanceState.getInt("KtvSwipeTotalTab");
            // Writing the restored index into the arguments lets onNewBundle, and pages that copy
            // these arguments, see the same start tab.
            if (getArguments() != null) {
                getArguments().putInt("ktvSwipeTabCurrentIndex", selectedIndex);
            }
            // Relies on initArguments having registered the classes again: a tag the manager did
            // not restore is rebuilt from fragmentClasses, and an index with neither is left out.
            // A failed newInstance is only logged here, unlike the fresh path.
            for (int i = 0; i < totalTab; i++) {
                // 这里要创建还在的fragment
                String fragmentTag = "KtvSwipeFragmentTag_" + i;
                KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) getChildFragmentManager()
                        .findFragmentByTag(fragmentTag);
                if (fragment != null) {
                    fragments.put(i, fragment);
                } else {
                    Class<? extends KtvSwipeBaseFragment> clazz = fragmentClasses.get(i);
                    if (clazz != null) {
                        try {
                            KtvSwipeBaseFragment newFragment = clazz.newInstance();
                            fragments.put(i, newFragment);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                }
            }
        } else {
            initFragmentsInstance();
        }

        initTitleBar(view);
        // With a KtvSwipeDelegate2 installed, setup waits for onActivityCreated; otherwise it runs
        // now.
        if (!isSupportLazyLoad()) {
            setupSwipeDelegate();
        }

        if (!isNoTitleNavView()) {
            // 初始化标题栏
            setupTitleBar();
            getTitleBar()
                    .setTitleBarClickListener(new KtvTitleBar.OnTitleBarClickListener() {
                        @Override
                        public void onTitleBarDoubleTap() {
                            // A double tap on the title bar asks the current page to load through
                            // onLazyLoad.
                            dispatchTabSelected(currentTabIndex);

                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isSupportLazyLoad()) {
            setupSwipeDelegate();
        }
    }

    /**
     * Hook run before the id check; a subclass may assign swipeDelegate or call setTabViewIds
     * here.
     */
    protected void initKtvSwipeDelegate() {
    }

    /**
     * 初始化所有的Fragment
     */
    protected void initFragmentsInstance() {

        // The default, currentTabIndex, is 0 unless a subclass set it, and is used when the key is
        // absent.
        if (getArguments() != null) {
            selectedIndex = getArguments().getInt(
                    "ktvSwipeTabCurrentIndex", currentTabIndex);
        }

        for (Entry<Integer, Class<? extends KtvSwipeBaseFragment>> entry : fragmentClasses
                .entrySet()) {
            int _tabIndex = entry.getKey();
            Class<? extends KtvSwipeBaseFragment> fragmentClass_ = entry.getValue();
            KtvSwipeBaseFragment f = null;
            try {
                f = fragmentClass_.newInstance();
                fragments.put(_tabIndex, f);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // A class that fails to instantiate is logged and then fails the whole view creation
            // with a RuntimeException.
            if (f == null) {
                throw new RuntimeException(
                        "fragmentClass param in addFragment method must extends KtvSwipeBaseFragment");
            }
        }
    }

    private void initTitleBar(View v) {
        tabContentView = v.findViewById(tabViewId);
    }

    protected boolean isNoTitleNavView() {
        return false;
    }

    /**
     * Checks the delegate already installed, so the answer is false until a KtvSwipeDelegate2 is
     * assigned to swipeDelegate.
     */
    private boolean isSupportLazyLoad() {
        return getSwipeDelegate2() instanceof KtvSwipeDelegate2;
    }

    protected boolean lazyLoadEnable() {
        return false;
    }

    /**
     * Has an effect only when lazyLoadEnable returns true and the delegate is a KtvSwipeDelegate2;
     * called from initSwipeData.
     */
    private void setLazyLoadEnable() {
        if (isSupportLazyLoad()) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setLazyLoadEnabled(true);
        }
    }

    protected void setupSwipeDelegate() {
        // With no pages no delegate is created, so later calls through getSwipeDelegate2 return
        // early.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // 这个初始化SwipeTabView和ViewPage
        if (this.swipeDelegate == null) {
            swipeDelegate = new KtvSwipeDelegate(this, pageListener);
        }
        // Reuses a delegate from an earlier setup or from initKtvSwipeDelegate and binds it to the
        // two view ids.
        swipeDelegate.initViews(tabViewId, viewPageId);
        if (tabClickListener != null && swipeDelegate.getTabView() != null) {
            swipeDelegate.getTabView().setOnClickListener(tabClickListener);
        }
        // The page count is passed as the offscreen limit, e.g. 4 tabs gives 4.
        swipeDelegate.setOffscreenLimit(fragments.size());
        bindTabViews(swipeDelegate.getKtvTabView(), swipeDelegate.getViewPage());
        initSwipeData();
    }

    /**
     * 获取tabview和swipeViewPage的实例,以及为它们的资源赋值
     */
    protected void bindTabViews(KtvSwipeTabView tabView, SwipeViewPage swipeViewPage) {
    }

    /**
     * 每个子类必须实现
     */
    public abstract void initArguments(Bundle savedInstanceState);

    @Override
    public void onTabSelected(int position) {
        try {
            // Tracking errors are swallowed so they never stop the page switch below.
            DataCollector.getInstance().trackShow((Object) this);
        } catch (Throwable t) {
        }
        onPageSelectedImplOnKtvSwipeFragmentContainer(position);
    }

    @Override
    public void onPageScrolled2(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected4(int position) {
    }

    @Override
    public void onPageScrollStateChanged2(int state) {

    }

    /**
     * 初始化fragment，并判断fragment是否还存在<br>
     * 初始化ktvSwipeTabView
     */
    protected void initSwipeData() {
        final FragmentTransaction ft;
        FragmentManager fragmentManager = getChildFragmentManager();
        // A KtvSwipeDelegate2 gets no transaction here, so this method adds none of its pages to
        // the child manager.
        if (!isSupportLazyLoad()) {
            ft = fragmentManager.beginTransaction();
        } else {
            ft = null;
        }
        KtvSwipeDelegate.TabItems tabItems = new KtvSwipeDelegate.TabItems();

        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            // A null page ends the method: no transaction is committed and no tabs are set.
            if (f == null) {
                return;
            }
            int pos = entry.getKey();
            final String tag = "KtvSwipeFragmentTag_" + pos;

            // reset args
            if (f.getArguments() == null) {
                // A fresh page gets its registered Bundle, else a copy of this container's
                // arguments, which may carry ktvSwipeTabCurrentIndex, else an empty Bundle.
                if (tabArguments != null && tabArguments.get(pos) != null) {
                    f.setArguments(tabArguments.get(pos));
                } else {
                    f.setArguments(getArguments() != null ? new Bundle(getArguments()) : new Bundle());
                }
            } else {
                // A page that already has arguments, such as a restored one, has only its start
                // index updated, and only when no tab registered its own Bundle.
                if (tabArguments == null) {
                    f.getArguments().putInt(
                            "ktvSwipeTabCurrentIndex", selectedIndex);
                }
            }

            if (!isSupportLazyLoad() && ft != null) {
                // 已存在的fragment重新attach，否则添加
                KtvSwipeBaseFragment existing = (KtvSwipeBaseFragment) getChildFragmentManager()
                        .findFragmentByTag(tag);
                if (existing != null) {
                    ft.attach(existing);
                } else {
                    // Pages go into the view with id viewPageId, tagged by index so a restore can
                    // find them.
                    ft.add(viewPageId, f, tag);
                }
            }

            if (parentFragment != null) {
                f.onChildFragmentAdded(parentFragment);
            }
            tabItems.addTab(f, tabTitles.get(pos), tag);
        }
        // 由此处统一提交
        if (!isSupportLazyLoad() && ft != null) {
            // One commit for all pages, executed at once so they are in the manager before the
            // tabs are set; allowing state loss keeps the commit from throwing after state was
            // saved.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        
        if (lazyLoadEnable()) {
            setLazyLoadEnable();
        }
        swipeDelegate.setAdapterPosition(selectedIndex);
        swipeDelegate.setTabs(tabItems);
        // No page is told yet: the first selection reaches every page, the first one too. An index
        // past the tabs selects the last, the page the pager shows.
        currentTabIndex = -1;
        // A negative index selects tab 0; e.g. selectedIndex 5 with 3 pages selects max(0, min(5,
        // 2)) = 2.
        swipeDelegate.selectPage(Math.max(0, Math.min(selectedIndex, fragments.size() - 1)), false);
    }

    protected void setCurrentTab(int index) {
        // Before setup the call is ignored.
        if (getSwipeDelegate2() == null) {
            return;
        }
        getSwipeDelegate2().selectPage(index, false);
    }

    public KtvSwipeDelegate getSwipeDelegate2() {
        return this.swipeDelegate;
    }

    // ***********************************Fragment生命周期重写******************************************************************
    @Override
    public void onNewBundle(Bundle data) {
        super.onNewBundle(data);

        // Each live page gets the new data before the tab is chosen.
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onNewBundle(data);
            }
        }
        // The start tab is read again only if the arguments hold the key, and unlike initSwipeData
        // it is not clamped here.
        if (getArguments() != null
                && getArguments().containsKey("ktvSwipeTabCurrentIndex")) {
            selectedIndex = getArguments().getInt(
                    "ktvSwipeTabCurrentIndex", currentTabIndex);
        }
        if (getSwipeDelegate2() != null) {
            getSwipeDelegate2().selectPage(selectedIndex, false);
        }
    }

    /**
     * Returns the delegate's getTabItemWidth for the index, or View.GONE when no delegate has been
     * set up.
     */
    public int getTabRedTipVisibility(int _tabIndex) {
        if (getSwipeDelegate2() != null) {
            return getSwipeDelegate2().getTabItemWidth(_tabIndex);
        }
        return View.GONE;
    }

    public void setTabRedTip(int _tabIndex, boolean visible) {
        if (getSwipeDelegate2() != null) {
            // Passes the index and flag to the delegate's setTabSelected; ignored before setup.
            getSwipeDelegate2().setTabSelected(_tabIndex, visible);
        }
    }

    /**
     * 添加的时候请注意先后顺序
     * 
     * @param tabTitle
     *            添加title，如果title重复，则忽略本次添加
     */
    protected void addTabFragment(CharSequence tabTitle,
            Class<? extends KtvSwipeBaseFragment> _class) {
        addTabFragment(tabTitle, _class, null);
    }

    protected void addTabFragment(CharSequence tabTitle,
            Class<? extends KtvSwipeBaseFragment> _class, Bundle bundle) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KtvSwipeFragmentContainer", " addTabFragment:"
                    + tabCount);
        }
        // A title equal to one already registered drops the whole call, so no index is used; null
        // titles never match, e.g. two tabs titled null both register.
        for (Entry<Integer, CharSequence> entry : tabTitles.entrySet()) {
            CharSequence title = entry.getValue();

            if (title != null && title.equals(tabTitle)) {
                LogUtils.debug(
                        "KtvSwipeFragmentContainer", tabTitle
                                + "is duplicate");
                return;
            }

        }
        // The tab takes index tabCount, so registration order is tab order.
        fragmentClasses.put(tabCount, _class);
        if (bundle != null) {
            // Created on first use; once it exists, initSwipeData stops writing selectedIndex into
            // pages that already have arguments.
            if (tabArguments == null) {
                tabArguments = new LinkedHashMap<Integer, Bundle>();
            }
            tabArguments.put(tabCount, bundle);
        }
        tabTitles.put(tabCount, tabTitle);
        tabCount++;
    }

    protected void dispatchTabSelected(int index) {
        if (fragments == null) {
            return;
        }
        // Calls onLazyLoad on the page at the index; an unknown index does nothing.
        if (fragments.containsKey(index)) {
            if (fragments.get(index) != null) {
                fragments.get(index).onLazyLoad();
            }

        }
    }

    public void onPageSelectedImplOnKtvSwipeFragmentContainer(int position) {
        // Selecting the current tab again is ignored.
        if (currentTabIndex == position) {
            return;
        }
        // Live pages are told selected or not through reportPageSelected, and pages not alive are
        // shown or hidden through setHidden. currentTabIndex changes only when position matches a
        // page, e.g. position 7 with 3 pages marks all unselected and keeps the old index.
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f.isAlive()) {
                if (position == entry.getKey()) {

                    f.reportPageSelected(true);
                    currentTabIndex = position;
                } else {
                    f.reportPageSelected(false);
                }
            } else {
                if (position == entry.getKey()) {

                    f.setHidden(false);
                    currentTabIndex = position;
                } else {
                    f.setHidden(true);
                }
            }
        }
    }

    // 启用懒加载（KtvSwipeDelegate2）时，以下生命周期方法不通知子Fragment
    @Override
    public void setInvokeFragmentFirstStartBySelf() {
        super.setInvokeFragmentFirstStartBySelf();
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            return;
        }
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.setInvokeFragmentFirstStartBySelf();
            }
        }
    }

    @Override
    public void setFragmentFirstStartInvoked() {
        // Locks on this container, so the base call and the forwarding do not interleave with
        // another thread's call of this method.
        synchronized (this) {
            super.setFragmentFirstStartInvoked();
            if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                return;
            }
            for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments
                    .entrySet()) {
                KtvSwipeBaseFragment f = entry.getValue();
                if (f != null && f.isAlive()) {
                    f.setFragmentFirstStartInvoked();
                }
            }
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            return;
        }
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onFragmentFirstStart();
            }
        }
    }

    @Override
    public void onFragmentRestart() {
        super.onFragmentRestart();
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            return;
        }
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onFragmentRestart();
            }
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            return;
        }
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onFragmentStop();
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Unlike the forwards above, resume reaches pages with a KtvSwipeDelegate2 too.
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onFragmentResume();
            }
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pause, like resume, is forwarded with a KtvSwipeDelegate2 too.
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onFragmentPause();
            }
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            return;
        }
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onScreenStateChanged(screenState);
            }
        }
    }

    public KtvSwipeBaseFragment getCurrentFragment2() {
        // Null while currentTabIndex is -1, that is, between initSwipeData and the first
        // selection.
        if (fragments != null && fragments.containsKey(currentTabIndex)) {
            return fragments.get(currentTabIndex);
        }
        return null;
    }

    public KtvSwipeBaseFragment getFragmentByPosition(int position) {
        if (fragments != null && fragments.containsKey(position)) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page, if alive, handles the key first; only when it returns false does the
        // base class see it.
        AbsFrameworkFragment ktvFragment = getCurrentFragment2();
        if (ktvFragment != null && ktvFragment.isAlive()) {
            if (ktvFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        AbsFrameworkFragment ktvFragment = getCurrentFragment2();
        if (ktvFragment != null && ktvFragment.isAlive()) {
            if (ktvFragment.onKeyLongPress(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        AbsFrameworkFragment ktvFragment = getCurrentFragment2();
        if (ktvFragment != null && ktvFragment.isAlive()) {
            if (ktvFragment.onKeyMultiple(keyCode, repeatCount, event)) {
                return true;
            }
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AbsFrameworkFragment ktvFragment = getCurrentFragment2();
        if (ktvFragment != null && ktvFragment.isAlive()) {
            if (ktvFragment.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();

        // A full skin change resets each live page through onPageReset.
        for (Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment f = entry.getValue();
            if (f != null && f.isAlive()) {
                f.onPageReset();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.debug(
                "KtvSwipeFragmentContainer", "onSaveInstanceState.mCurrentTabIndex："
                        + currentTabIndex);
        // The index saved here comes back as selectedIndex in onViewCreated, and tabCount as the
        // number of tags to look up.
        outState.putInt("ktvSwipeTabCurrentIndex", currentTabIndex);
        outState.putInt("KtvSwipeTotalTab", tabCount);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all registrations and restarts indexes at 0, so the next onViewCreated relies on
        // initArguments registering the tabs again; swipeDelegate is kept and reused by
        // setupSwipeDelegate.
        if (this.fragmentClasses != null) {
            this.fragmentClasses.clear();
        }
        if (this.fragments != null) {
            this.fragments.clear();
        }
        if (this.tabTitles != null) {
            this.tabTitles.clear();
        }
        this.tabArguments = null;
        this.tabCount = 0;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void clearTabs() {
        // Each tagged page is removed in its own transaction, executed at once, for as many
        // indexes as classes are registered; e.g. 3 classes remove tags _0 to _2.
        this.tabCount = 0;
        int length = fragmentClasses != null ? fragmentClasses.size() : 0;
        for (int i = 0; i < length; i++) {
            String tag = "KtvSwipeFragmentTag_" + i;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            KtvSwipeBaseFragment existing = (KtvSwipeBaseFragment) getChildFragmentManager()
                    .findFragmentByTag(tag);
            if (existing != null) {
                ft.remove(existing);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        if (this.fragmentClasses != null) {
            this.fragmentClasses.clear();
        }
        if (this.fragments != null) {
            this.fragments.clear();
        }
        if (this.tabTitles != null) {
            this.tabTitles.clear();
        }
        if (tabArguments != null) {
            tabArguments.clear();
        }
    }

    @Override
    protected void updateStatusBar() {
        // Asks for a light status bar on the host activity.
        StatusBarUtils.setLightStatusBar(getActivity());
    }
}
