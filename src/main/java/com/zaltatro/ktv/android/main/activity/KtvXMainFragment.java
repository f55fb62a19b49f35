/*
 * Hosts the KTV home screen as a swipeable pager with three tab pages, or four when the live-tab
 * config switch equals 1. onCreate picks the tab set by rewriting the static tabCount, titles and
 * tabTags and replacing the fragments array. onViewCreated restores or creates the child fragments
 * and then wires the pager, tab header and adapter, while onActivityCreated starts KTV service
 * setup through the module router. currentPosition records the visible page, and the page-change,
 * tab-click, swipe-boundary, pause/resume and skin callbacks all read it to decide which child
 * gets forwarded events.
 */
package com.zaltatro.ktv.android.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.android.mymusic.playlist.FollowMainKCircleFragment;
import com.zaltatro.android.mymusic.playlist.Listener;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentViewPage;
import com.zaltatro.common.base.RootFragmentMarker;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvInitUtil;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.activity.KtvCenterListFragment;
import com.zaltatro.ktv.android.main.widget.KtvHeaderSwipeTabView;
import com.zaltatro.ktv.android.protocol.base.StorageUtils;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.KtvPluginManager;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.stat.UmsDispatcher;
import net.jaltador.small.update.CachePathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import rx.schedulers.Schedulers;

@com.zaltatro.common.base.page.PageInfo(id = 939117972)
/**
 * KTV主页，包含推荐、点歌、K房及可选的直播tab
 */
public class KtvXMainFragment extends KtvBaseTitleFragment implements
        Listener, RootFragmentMarker,
        SwipeViewPage.SwipeCallback {
    private MainFragmentViewPage viewPager;
    private KtvHeaderSwipeTabView tabView;
    private FrameLayout headerLayout;
    //一共三个tab
    public static int tabCount = 3;
    //tab文字
    public static String[] titles = new String[]{"推荐", "点歌", "K房"};
    //tab tag
    public static String[] tabTags = new String[]{"KtvXMainRec", "KtvXMainSing", "KtvXMainKRoom"};
    /**
     * Slot i holds the page shown at pager index i and is tagged tabTags[i]; onCreate replaces
     * this array so its length matches the chosen tab count.
     */
    private KtvSwipeBaseFragment[] fragments = new KtvSwipeBaseFragment[tabCount];
    private KtvSwipeDelegate.TabPagerAdapter swipeDelegate;
    /**
     * Child fragment manager, assigned in restoreFragments; it stays null until then, so initViews
     * must run after restoreFragments because it builds the adapter from this field.
     */
    private FragmentManager fragmentManager;
    /**
     * True until the first onPageScrolled callback, which resumeFirstTab uses to resume the first
     * page and send its stats event once.
     */
    private boolean firstLoad = true;
    private boolean hasInitialized = false;
    /**
     * Last value passed to setTabIndex, which also forwards it to ScrollableTabChild pages.
     */
    public int tabIndex = 0;
    /**
     * Index of the page treated as visible; starts at 0 and is changed only by handlePageSelected
     * and resumeFirstTab.
     */
    private int currentPosition = 0;
    private boolean swipeLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LogUtils.isDebug) LogUtils.debug("KtvMainFragment", "KtvMainFragment onCreate");
        super.onCreate(savedInstanceState);
        // 尽量优先加载lib
        initLibs();
        //处理缓存清楚
        if (KtvPreferences.getInt("keyClearCacheTag", 0) != MainConfigManager.getInstance().getInt(KtvConfigKeys.commonClearCacheTag)) {
            // Runs only when the tag stored in preferences differs from the configured clear-cache
            // tag; the method repeats that comparison and deletes on its own thread, so this call
            // returns at once.
            clearCacheIfNeeded();
            // The one-second pause blocks whichever thread runs onCreate, and only when the tags
            // differ; once the background thread stores the new tag, later launches skip both the
            // clear and the pause.
            try {
                //清除后休眠1秒，保证进程先删文件
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtils.error(e);
            }
        }
        //直播tab开关，1开启
        if (isLiveTabEnabled()) {
            // Slot 3 ("KtvXMainLive") is filled by createFragment with LiveMainXTabFragment;
            // because these fields are static, both branches reset them so values from an earlier
            // instance never carry over.
            tabCount = 4;
            fragments = new KtvSwipeBaseFragment[tabCount];
            titles = new String[]{"推荐", "点歌", "K房", "直播"};
            tabTags = new String[]{"KtvXMainRec", "KtvXMainSing", "KtvXMainKRoom", "KtvXMainLive"};
        } else {
            // Resets to three tabs even if a previous instance had switched to four.
            tabCount = 3;
            fragments = new KtvSwipeBaseFragment[tabCount];
            titles = new String[]{"推荐", "点歌", "K房"};
            tabTags = new String[]{"KtvXMainRec", "KtvXMainSing", "KtvXMainKRoom"};
        }
    }

    /**
     * 在后台线程加载播放器加密库
     */
    private void initLibs() {
        // Loading is handed to BackgroundExecutor so onCreate does not wait for it; nothing in
        // this class waits for it to finish.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Lencryption.loadLibs();
            }
        });
    }

    /**
     * 配置的缓存标记变化时，在后台清除协议缓存
     */
    private void clearCacheIfNeeded() {
        // Timed from scheduling, so the logged cost includes the wait before the thread starts.
        final long startTime = System.currentTimeMillis();
        // Both tags are captured as finals, so the thread stores exactly the tag value that
        // triggered this clear.
        final int savedTag = KtvPreferences.getInt("keyClearCacheTag", 0);
        final int currentTag = MainConfigManager.getInstance().getInt(KtvConfigKeys.commonClearCacheTag);
        if (savedTag != currentTag) {
            Thread clearCacheThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 协议缓存目录
                        File file = StorageUtils.getFileInDir(activity, "kugou_ktv_protocol", "");
                        // If the directory can't be resolved, the thread returns without storing
                        // the tag or logging the time, so the next onCreate sees the mismatch and
                        // tries again.
                        if (file == null) {
                            return;
                        }
                        // The tag is stored whether or not the directory existed, so a missing
                        // directory still counts as cleared.
                        if (file.exists()) {
                            FileUtils.deleteFile(file.getPath());
                        }
                        //更新SharePreference里的tag
                        KtvPreferences.putInt("keyClearCacheTag", currentTag);
                    } catch (Exception e) {
                        // A failed delete skips the putInt above, leaving the old tag so the clear
                        // is retried on a later launch.
                        LogUtils.error(e);
                    }
                    LogUtils.info("KtvXMainFragment", "clearCache cost time :"
                            + (System.currentTimeMillis() - startTime));
                }
            });

            clearCacheThread.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_x_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // just("") emits one dummy value, and observeOn(Schedulers.io()) moves the action onto an
        // io thread so plugin loading and the update check don't block view setup; any error is
        // only printed.
        rx.Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String nothing) {
                        // 未初始化时进行初始化
                        if (!KtvPluginManager.isPluginReady()) {
                            KtvPluginManager.loadPlugin(null, true);
                        }
                        //配置开关为1时执行
                        if (MainConfigManager.getInstance().getInt(KtvConfigKeys.switchPluginUpdate, 1) == 1) {
                            // Runs when the switch is 1, including when the config lacks the key,
                            // since the default is 1.
                            CachePathUtil.getInstance(KGCommonApplication.getContext()).checkUpdates(1);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        //设置基类变量,用户处于新唱歌模式
        GlobalUser.setInSingModel(true);
        //处理fragment
        restoreFragments(savedInstanceState != null);
        //初始化ui
        initViews();
    }

    /**
     * 获取直播tab，开关
     */
    private boolean isLiveTabEnabled() {
        // A missing key reads as 0, so the live tab is off unless the config sets the switch to
        // exactly 1.
        return MainConfigManager.getInstance().getInt(KtvConfigKeys.switchHomepageShowLiveTab, 0) == 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the router delivers the component provider, KTV init, stats flush, the cloud song
        // fetch and the gift resource check run in that order; load errors go to
        // DexLoadErrorAction.
        KtvModuleRouter.load("KtvMainFragment#onActivityCreated")
                .subscribe(new rx.functions.Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvBridge) {
                        //初始化ktv服务
                        KtvInitUtil.initKtv(activity);
                        UmsAgent.flush(activity);
                        ktvBridge.getKtvImp().getSongFromCloud(activity);
                        //检查礼物资源更新
                        ktvBridge.getKtvTarget().checkGiftResourceUpdate();
                    }
                }, new DexLoadErrorAction());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Forwards the resume only to the current child, and only when isFragmentAlive confirms
        // the slot is in range, non-null and alive.
        if (isFragmentAlive(currentPosition)) {
            fragments[currentPosition].onFragmentResume();
        }
    }

    private void initViews() {
        headerLayout = (FrameLayout) findViewById(R.id.header_layout);
        tabView = (KtvHeaderSwipeTabView) findViewById(R.id.swipe_tabview);
        if (isLiveTabEnabled()) {
            // The cast requires the tab layout to sit inside a RelativeLayout; the extra right
            // margin applies only when the live tab is on.
            RelativeLayout.LayoutParams operateLayoutParams = (RelativeLayout.LayoutParams) tabView.getTabLayout().getLayoutParams();
            //直播tab开启时调整tab布局的右边距
            operateLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.kg_x_main_mine_tab_margin_right);
        }
        viewPager = (MainFragmentViewPage) findViewById(R.id.viewpager);
        // tabCount - 1 keeps every other page attached: 2 with three tabs, 3 with four.
        viewPager.setOffscreenPageLimit(tabCount - 1);
        swipeDelegate = new KtvSwipeDelegate.TabPagerAdapter(getActivity(), fragmentManager);
        swipeDelegate.setKeepAlive(true);
        swipeDelegate.setLazyLoad(true);
        // The lists are fresh ArrayList copies of the arrays, so later changes to fragments or
        // tabTags reach the adapter only through updateFragments or replaceFragment.
        swipeDelegate.setData(new ArrayList<AbsFrameworkFragment>(Arrays.asList(fragments)),
                new ArrayList<String>(Arrays.asList(tabTags)), currentPosition);
        viewPager.setAdapter(swipeDelegate);
        //滑动边界时的事件监听
        viewPager.setSwipeBoundaryChecker(new MainFragmentViewPage.SwipeBoundaryChecker() {
            @Override
            public boolean canSwipeToPrevious() {
                // Page 0 cannot swipe back; with four tabs, canSwipeToNext allows 0 to 2 and
                // blocks 3. This mirrors canLeftSwipe and canRightSwipe.
                return currentPosition > 0;
            }

            @Override
            public boolean canSwipeToNext() {
                return currentPosition < tabCount - 1;
            }

            @Override
            public void onSwipeBlocked() {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                swipeDelegate.selectPosition(viewPager.getCurrentItem()); // a lazy placeholder becomes its page
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // resumeFirstTab does its work only on the first scroll callback; later calls
                // return immediately.
                resumeFirstTab(position);
            }

            // userAction is not read. From page 0 to 2, child 0 is paused, currentPosition becomes
            // 2, and child 2 is resumed; alive children get setTabSelected(i == 2) and the rest
            // get setHidden(i != 2); the kroom event is tracked and the header moves to 2.
            public void handlePageSelected(int position, boolean userAction) {
                // Re-selecting the current page returns early, so it never pauses and resumes the
                // same child or double-counts the stats event.
                if (currentPosition == position) {
                    return;
                }
                if (fragments != null && fragments.length > currentPosition - 1) {
                    if (fragments[currentPosition] != null && fragments[currentPosition].isAlive()) {
                        fragments[currentPosition].onFragmentPause();
                    }
                }
                // Updated between pause and resume, so the pause above hits the old page and the
                // resume below hits the new one.
                currentPosition = position;
                if (fragments != null && fragments.length > currentPosition - 1) {
                    if (fragments[currentPosition] != null && fragments[currentPosition].isAlive()) {
                        fragments[currentPosition].onFragmentResume();
                    }
                }
                // Alive children get the selected flag, and children not yet alive get the hidden
                // flag instead; only the child at position gets true or false respectively.
                for (int i = 0; i < fragments.length; i++) {
                    KtvSwipeBaseFragment fragment = fragments[i];
                    if (fragment != null) {
                        if (fragment.isAlive()) {
                            if (position == i) {
                                fragments[i].setTabSelected(true);
                                currentPosition = position;
                            } else {
                                fragments[i].setTabSelected(false);
                            }
                        } else {
                            if (position == i) {
                                fragment.setHidden(false);
                                currentPosition = position;
                            } else {
                                fragment.setHidden(true);
                            }
                        }
                    }
                }
                //统计事件
                UmsDispatcher.init(getActivity());
                // One event name per page index; index 3 exists only when the live tab is on.
                if (position == 0) {
                    UmsAgent.trackEvent(getActivity(), "ktv_ksing_top_recommend_click");
                } else if (position == 1) {
                    UmsAgent.trackEvent(getActivity(), "ktv_ksing_top_picksong_click");
                } else if (position == 2) {
                    UmsAgent.trackEvent(getActivity(), "ktv_ksing_top_kroom_click");
                } else if (position == 3) {
                    UmsAgent.trackEvent(getActivity(), "ktv_ksing_top_live_click");
                }
                // Keeps the header highlight in step with the pager, including when the page
                // changed by swipe.
                tabView.setCurrentItem(position);
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Any failure in page tracking is swallowed so it cannot stop
                    // handlePageSelected from running.
                    DataCollector.getInstance().trackPageSelected(this);
                } catch (Throwable e) {
                }
                handlePageSelected(position, true);
            }

            public void onPageScrollFinished(int position) {

            }
        });
        // On a click on a different tab, every alive TabSelectListener child is told the new index
        // while currentPosition still points at the old page; the pager then switches without
        // animation whether or not the index changed.
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, boolean fromUser) {
                if (index != currentPosition) {
                    tabView.setSwipeTabViewTag("isSelectedByUser");
                    //打tab标识，让子fragment做对应逻辑
                    for (int i = 0; fragments != null && i < fragments.length; i++) {//事件分发
                        KtvSwipeBaseFragment fragment = fragments[i];
                        if (fragment != null && fragment.isAlive()) {
                            if (fragment instanceof TabSelectListener) {
                                ((TabSelectListener) fragment).onMainTabSelected(index);
                            }
                        }
                    }
                }
                //切换到选中页，不使用动画
                swipeDelegate.selectPosition(index);
                viewPager.setCurrentItem(index, false);
            }
        });
        tabView.setOperateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Runs after the click tracking, whose failures are swallowed so the search still
                // opens.
                openSearch();
            }
        });
        //初始化选中0号位
        tabView.setCurrentItem(0);
        // Header and pager both start on page 0 without animation; currentPosition is already 0
        // from its initializer.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化时选中0号位
     */
    private void resumeFirstTab(int position) {
        // The first scrolled position becomes currentPosition and is resumed if alive; the event
        // name sent is tab 0's, whatever the position.
        if (firstLoad) {
            firstLoad = false;
            currentPosition = position;
            if (isFragmentAlive(currentPosition)) {
                fragments[currentPosition].onFragmentResume();
            }
            // 统计事件
            UmsDispatcher.init(getActivity());
            UmsAgent.trackEvent(getActivity(), "ktv_ksing_top_recommend_click");
        }
    }

    /**
     * fragment是否存活
     */
    private boolean isFragmentAlive(int index) {
        // Returns false for a negative or out-of-range index, a null slot, or a child that isn't
        // alive, so callers can index fragments directly after a true result.
        return fragments != null && index < fragments.length && index >= 0
                && fragments[index] != null && fragments[index].isAlive();
    }

    private void openSearch() {
        // True for 0 to 3, which covers every page in both layouts, so search always opens with
        // KEY_SEARCH_DEFAULT_TAB set to 2.
        if (currentPosition == 0 || currentPosition == 1 || currentPosition == 2 || currentPosition == 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
            startKtvFragment("SearchSongFragment", bundle);
        }
    }

    private void startKtvFragment(final String fragmentName, final Bundle args) {
        // Same router pattern as onActivityCreated: the start runs only once the component
        // provider loads, and load errors go to DexLoadErrorAction.
        KtvModuleRouter.load("KtvXMainFragment#startFragment")
                .subscribe(new rx.functions.Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvBridge) {
                        ktvBridge.getKtvTarget().startFragment(fragmentName, args);
                    }
                }, new DexLoadErrorAction());
    }


    /**
     * 恢复fragments，找不到时重新创建
     *
     * @param needFindChild 是否先从FragmentManager中按tag找回
     */
    private void restoreFragments(boolean needFindChild) {
        // fragments and tabTags were both sized in onCreate, so index i is valid for both.
        int size = fragments.length;
        fragmentManager = getChildFragmentManager();
        for (int i = 0; i < size; i++) {
            try {
                if (needFindChild) {
                    // After a restore, the child manager may already hold the pages under their
                    // tags, so they are reused rather than duplicated; if a tagged fragment isn't
                    // a KtvSwipeBaseFragment, the cast throws, the catch logs it, and the slot
                    // stays null.
                    fragments[i] = (KtvSwipeBaseFragment) fragmentManager.findFragmentByTag(tabTags[i]);
                }
                if (fragments[i] == null) {
                    // forceCreate is false, so this fills only empty slots.
                    fragments[i] = createFragment(i, false);
                }
            } catch (Exception e) {
                LogUtils.error("KtvXMainFragment", e);
            }
        }
    }

    private KtvSwipeBaseFragment createFragment(int position, boolean forceCreate) {
        // Out-of-range positions return null before the array is touched.
        if (position < 0 || position >= tabCount)
            return null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0: {
                // Slots 0 and 1 are both FollowMainKCircleFragment; only slot 1 gets this fragment
                // as its parent callback, and both receive an empty bundle below.
                if (fragments[position] == null || forceCreate) {
                    fragments[position] = new FollowMainKCircleFragment();
                }
            }
            break;
            case 1: {
                if (fragments[position] == null || forceCreate) {
                    FollowMainKCircleFragment followMainKCircleFragment = new FollowMainKCircleFragment();
                    followMainKCircleFragment.setParentCallback(this);
                    fragments[position] = followMainKCircleFragment;
                }
            }
            break;
            case 2: {    //K房
                if (fragments[position] == null || forceCreate) {
                    fragments[position] = new KtvCenterListFragment();
                }
                // K房 arguments; slot 3 gets only flag_live_come_from, set to 3.
                bundle.putInt("index", 1);
                bundle.putInt("flag_live_come_from", KtvCenterListFragment.LIVE_COME_FROM_FLAG);
                bundle.putString("CENTER_SOURCE", "9");
                break;
            }
            case 3:
                if (fragments[position] == null || forceCreate) {
                    LiveMainXTabFragment liveMainXTabFragment = new LiveMainXTabFragment();
                    liveMainXTabFragment.setParentCallback(this);
                    fragments[position] = liveMainXTabFragment;
                }
                //直播
                bundle.putInt("flag_live_come_from", 3);
                break;
        }
        // Arguments and activity are set on every call, including when an existing slot is kept
        // because forceCreate is false.
        fragments[position].setArguments(bundle);
        fragments[position].setActivity((AbsFrameworkActivity) getActivity());
        return fragments[position];
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses only the visible child; other pages were already paused when they lost selection
        // in handlePageSelected.
        if (isFragmentAlive(currentPosition)) {
            fragments[currentPosition].onFragmentPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setTabIndex(int tabIndex) {
        // For example, with tabIndex 1 and currentPosition 0, slots 1 and 2 are recreated with
        // forceCreate if their old instances are alive, and the adapter is then refreshed with the
        // new array.
        this.tabIndex = tabIndex;
        for (int i = 0; i < fragments.length; i++) {
            if (isFragmentAlive(i) && fragments[i] instanceof ScrollableTabChild) {
                ((ScrollableTabChild) fragments[i]).setTabPosition(tabIndex);
            }
        }
        // Before initViews the adapter is null, so an early call only stores and forwards the
        // index.
        if (swipeDelegate != null) {
            if (tabIndex != 0) {
                for (int i = 0; i < fragments.length; i++) {
                    if (currentPosition != i && isFragmentAlive(i)) {
                        fragments[i] = createFragment(i, true);
                    }
                }
                //除当前页外重新创建后刷新adapter
                swipeDelegate.updateFragments(currentPosition,
                        new ArrayList<AbsFrameworkFragment>(Arrays.asList(fragments)));
            }
        }
    }

    @Override
    public void disallowParentIntercept() {
        //请求父布局不要拦截触摸事件
        if (viewPager != null && viewPager.getParent() != null) {
            // Stops the pager's parent from taking over the touch gesture in progress.
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (tabView != null) {
            tabView.setTabItemSizeAndMargin(currentPosition);
            //皮肤切换
            tabView.updateSkin();
        }
        // Null slots fail the instanceof check before isAlive is called.
        for (AbsFrameworkFragment fragment : fragments) {
            if (fragment instanceof Skinnable && fragment.isAlive()) {
                ((Skinnable) fragment).updateSkin();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabView != null) {
            // Only the header is released; the child fragments stay with the child fragment
            // manager.
            tabView.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addFragment(final KtvSwipeBaseFragment fragment, int tagId) {
        // Called by LiveMainXTabFragment with tagId 3 to swap in the plugin page; tabTags is
        // static, so the tag becomes the base tag plus the class's simple name, and a later call
        // appends again.
        this.fragments[tagId] = fragment;
        tabTags[tagId] = tabTags[tagId] + fragment.getClass().getSimpleName();
        swipeDelegate.replaceFragment(tagId, fragment, tabTags[tagId]);
        // Posted to the pager's message queue, so the resume runs after replaceFragment has
        // returned.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                fragment.onFragmentResume();
            }
        });
    }

    @Override
    public void onTabChanged(int position) {

    }

    @Override
    public boolean canLeftSwipe() {
        // Same bounds as canSwipeToPrevious and canSwipeToNext in the pager's boundary checker.
        return currentPosition > 0;
    }

    @Override
    public boolean canRightSwipe() {
        return currentPosition < tabCount - 1;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    protected boolean showsTitleBar() {
        return false;
    }
}
