/*
 * Drives the song-selection screen: a sticky header with search, banners, entry buttons, three
 * recommended singer cards and three theme cards, above a four-tab pager of song lists. Singer and
 * theme cards are filled by requestSingerEntrance, whose callback feeds applySingerEntrance; that
 * method falls back to built-in defaults when the response is missing or short. Each card cover
 * passes through a pipeline: Glide decodes the image, SingerCoverTarget posts it to a private
 * worker thread, WorkHandler blurs and crops it, and dispatchMessage sets the result on the main
 * thread by card index 1–6. Lifecycle and tab callbacks pause the recommendation tab, refresh it
 * after five idle minutes and may show a one-time trim guide dialog.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateFormatUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.newsongs.ClassifyDetailInfo;
import com.zaltatro.dto.sing.song.newsongs.SingerEntranceList;
import com.zaltatro.dto.sing.song.newsongs.SingerTypeInfo;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.dialog.RecordGoTrimGuideDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.anim.AnimationUtil;
import com.zaltatro.ktv.android.discover.activity.KtvDiscoverHotRankFragment;
import com.zaltatro.ktv.android.discover.banner.BannerDelegate;
import com.zaltatro.ktv.android.discover.widget.DiscoverCard;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.events.RecommendLabelEvent;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.android.main.activity.TabSelectListener;
import com.zaltatro.ktv.android.main.activity.ScrollableTabChild;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SingerEntranceListRequest;
import com.zaltatro.ktv.android.singer.activity.SingerSongListFragment;
import com.zaltatro.ktv.android.singer.activity.SingerTypeFragment;
import com.zaltatro.common.useraccount.event.UserInfoEvent;
import com.zaltatro.ktv.android.song.SongsListCallback;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.recommend.DiscoverEntranceDelegate;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.avatar.KtvJumpHelper;
import com.zaltatro.ktv.framework.common.entity.SingerLocal;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.util.KtvLabelUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@FragmentId(id = 623657328)
public class SongMainFragment extends KtvSwipeFragmentContainer implements View.OnClickListener,
        Skinnable, TabSelectListener, ScrollableTabChild, SongsParentFragment {

    private static final String TAG = SongMainFragment.class.getName();
    /**
     * Static, so the rotation through hot singers carries over between instances and reloads;
     * pickRotatingSingers advances it modulo the list size.
     */
    private static int rotatingSingerIndex = 0;
    /**
     * Besides switching tabs, points the scrollable header at the new tab's scroll container so
     * header collapse follows that tab's list, then refreshes the recommendation tab if it has
     * gone stale.
     */
    @Override
    public void setCurrentTab(int tabIndex) {
        // Compared before calling super, so it reflects the tab shown before this call;
        // re-selecting the same tab skips rebinding the container.
        boolean tabChanged = currentTabIndex != tabIndex;
        super.setCurrentTab(tabIndex);
        if (tabChanged && getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableLayout != null) {
            ScrollableHelper.ScrollableContainer container = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
            scrollableLayout.getHelper().setCurrentScrollableContainer(container);
        }
        // 切到推荐tab时自动刷新,超过5分钟
        refreshRecFragmentIfStale();
    }

    /**
     * Shows a menu only when hosted inside KtvXMainFragment.
     */
    @Override
    public boolean hasMenu() {
        return isUnderKtvXMain();
    }

    /**
     * Under KtvXMainFragment the floating mini bar is suppressed; otherwise the base class
     * decides.
     */
    @Override
    protected boolean needFloatMiniBar() {
        if(isUnderKtvXMain()){
            return false;
        }
        return super.needFloatMiniBar();
    }

    private View addSongNoteView;
    public final int firstTabIndex = 1;
    public final int secondTabIndex = 2;
    private View selectHeaderView;
    private View searchLayout;
    private SkinTextWithDrawable searchTipsView;
    private KtvScrollableLayout scrollableLayout;
    private View addSongTargetView;
    private BannerDelegate discoverGridAdapter;
    private DiscoverEntranceDelegate recommendHelper;
    private KtvAppGuideHelper songHelper;
    /**
     * Slots for the three singer cards (indexes 1–3) and three theme cards (indexes 4–6); these
     * indexes tag cover messages and pick the target card in dispatchMessage.
     */
    private DiscoverCard firstSingerCard, secondSingerCard, thirdSingerCard, firstThemeCard, secondThemeCard, thirdThemeCard;
    private RecordGoTrimGuideDialog trimGuideDialog;
    /**
     * Data from the last singer-entrance response; applySingerEntrance replaces these lists, and
     * hotSingers feeds pickRotatingSingers.
     */
    private List<SingerTypeInfo> hotSingers = new ArrayList<>();
    private List<SingerTypeInfo> mySingers = new ArrayList<>();
    private List<ClassifyDetailInfo> themeList = new ArrayList<>();
    /**
     * Background looper for blurring and cropping cover bitmaps; created in onViewCreated and quit
     * in releaseWorkThread.
     */
    private WorkHandler workHandler;
    private HandlerThread workThread;
    /**
     * Five minutes in milliseconds; the recommendation tab is refreshed only when more time than
     * this has passed since lastRecRefreshTime.
     */
    private long refreshIntervalMs = 300000;
    /**
     * Starts at construction time, so the first stale refresh happens no earlier than five minutes
     * after the fragment is created.
     */
    private long lastRecRefreshTime = System.currentTimeMillis();
    /**
     * Set in handleClick and cleared on every onFragmentResume.
     */
    private boolean hasUserClicked = false;
    /**
     * Cleared by pauseRecommendTasks; isTrimGuideAllowed reads it as one of its conditions.
     */
    private boolean playerActive = true;
    private ViewTreeObserverRegister layoutObserver = null;
    /**
     * Track which of the first two singer cards already hold a singer during one
     * applySingerEntrance pass; fillRecommendSingers uses them to place rotating singers in the
     * next free card.
     */
    boolean firstSingerFilled = false;
    boolean secondSingerFilled = false;
    /**
     * Birthday from the last successful response, passed on when an age theme card from the server
     * is clicked.
     */
    private String birthday;
    private LayoutListener layoutListener;
    /**
     * Set by getDefaultSingers or getDefaultThemes and reset on a successful response; they choose
     * which statistics value is reported and, for themes, which extras go into the click bundle.
     */
    private boolean usingDefaultSingers = false;
    private boolean usingDefaultThemes = false;

    /**
     * The view is inflated without a parent, so root layout params from the XML are not applied
     * against a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_i_wanna_sing_fragment, null);
        return view;
    }

    /**
     * Sets up the header, wires listeners, starts the worker thread and requests singer/theme
     * entries with the cache allowed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "onViewCreated Bundle savedInstanceState:" +savedInstanceState);
        }
        // Must run first: it assigns searchLayout, scrollableLayout and discoverGridAdapter, which
        // the next two calls dereference.
        initTitleBar(view);
        bindListeners();
        discoverGridAdapter.loadBanners();
        if(!isUnderKtvXMain()) {
            UmsAgent.trackEvent(activity, "ktv_k_song");
        }
        // Posted so the sticky-tab setting is applied after the current setup pass has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
                    ((KtvSwipeDelegate2)getSwipeDelegate2()).setTabSticky(true);
                }
            }
        });

        // Binds the initial tab's scroll container only if setCurrentTab has not already given the
        // helper one.
        if (scrollableLayout != null && scrollableLayout.getHelper() != null && !scrollableLayout.getHelper().hasScrollableView()) {
            if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer) {
                ScrollableHelper.ScrollableContainer container = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
                scrollableLayout.getHelper().setCurrentScrollableContainer(container);
            }
        }
        // The worker thread is started before the first request so that cover bitmaps arriving
        // from Glide have a handler; sendCoverBitmap drops them while workHandler is null.
        workThread = new HandlerThread("ktv_work_handler");
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper());
        requestSingerEntrance(true, 0);

        // The app guide helper exists only when this check passes; getAppGuideHelper returns null
        // otherwise.
        if (KtvNetworkUtil.shouldShowAppGuide()) {
            songHelper = new KtvAppGuideHelper(this, 1);
            addDelegate(songHelper);
        }
    }

    /**
     * Stops observing header layout and shuts down the cover worker thread, discarding queued
     * cover messages.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (layoutObserver != null) {
            layoutObserver.destroy();
            layoutObserver = null;
        }
        releaseWorkThread();
    }

    /**
     * Refreshes the tab strip; under KtvXMainFragment it disables the tab bar, wraps tab selection
     * and forwards pager-idle events to the parent fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((KtvSwipeDelegate2) getSwipeDelegate2()).refreshTabs();
        if(isUnderKtvXMain()) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setTabBarEnabled(false);
            wrapTabSelectedListener(getView());
            // The instanceof test also covers a null lookup, so the listener is attached only when
            // the pager view is a SwipeViewPage.
            if(getView() != null && getView().findViewById(R.id.ktv_songs_tab_container) instanceof SwipeViewPage){
                ((SwipeViewPage)getView().findViewById(R.id.ktv_songs_tab_container)).setPageIdleListener(new SwipeViewPage.PageIdleListener() {
                    @Override
                    public void onPageIdle() {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof SwipeViewPage.PageIdleListener){
                            ((SwipeViewPage.PageIdleListener) parentFragment).onPageIdle();
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the tab view's listener with one that first resets scrolling and then calls the
     * listener that was previously installed, so existing tab-switch behaviour is kept.
     */
    private void wrapTabSelectedListener(View view) {
        if(view == null){
            return;
        }
        View container = view.findViewById(R.id.ktv_songs_tab_layout);
        if(container instanceof SwipeTabView) {
            SwipeTabView tabView = (SwipeTabView) container;
            // Captured once, before replacement; a listener set on the tab view later is not
            // chained.
            SwipeTabView.OnTabSelectedListener delegate = tabView.getOnTabSelectedListener();
            tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    // Standalone mode scrolls the header back to top; under KtvXMainFragment the
                    // swipe delegate resets its own scroll instead.
                    if (!isUnderKtvXMain()) {
                        if (scrollableLayout != null) {
                            scrollableLayout.scrollToTop();
                        }
                    }else {
                        ((KtvSwipeDelegate2) getSwipeDelegate2()).resetScroll();
                    }
                    if(delegate != null){
                        delegate.onTabSelected(index);
                    }
                }
            });
        }
    }

    /**
     * Creates the swipe delegate with page swiping off, the tab container at child index 1 and
     * tabs that stick 30 dp from the top.
     */
    @Override
    protected void initKtvSwipeDelegate() {
        KtvSwipeDelegate2 swipeDelegate = new KtvSwipeDelegate2(this, this);
        this.swipeDelegate = swipeDelegate;
        swipeDelegate.setSwipeEnabled(false);
        swipeDelegate.setTabContainerIndex(1);

        swipeDelegate.setStickyOffset(CommonUtils.dpToPx(activity, 30.0F));

    }

    /**
     * Registers the four tabs in order, so index 0 is the recommendation tab that
     * refreshRecFragmentIfStale and RecommendLabelEvent handling target.
     */
    @Override
    public void initArguments(Bundle savedInstanceState) {
        setTabClickListener(this);
        setTabViewIds(R.id.ktv_songs_tab_layout, R.id.ktv_songs_tab_container);
        // The first tab's label depends on whether recommendation is enabled in the app config.
        String recTab = KtvLabelUtil.getTabName(AppConfig.getInstance().isRecommendEnabled());
        addTabFragment(recTab, SongsNewRecFragment.class);
        addTabFragment("热门", SongsNewHotFragment.class);
        addTabFragment("飙升", SongsRiseUpFragment.class);
        addTabFragment("歌单", SongsMenuFragment.class);
        setCurrentTabIndex(0);
    }

    /**
     * Relabels tab 0 from the event's label and refreshes every live recommendation fragment.
     */
    public void onEventMainThread(RecommendLabelEvent event) {
        // Returns quietly if the delegate, tab view or first tab item is not yet available.
        if (swipeDelegate == null ||  swipeDelegate.getTabView() == null ||  swipeDelegate.getTabView().getTabItem(0) == null) {
            return;
        }
        swipeDelegate.getTabView().getTabItem(0).setText(KtvLabelUtil.getTabName(event.getLabel()));
        refreshRecFragments();
    }

    /**
     * Each time the fragment resumes, the click flag is cleared and the recommendation tab is
     * refreshed if more than five minutes have passed.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        hasUserClicked = false;
        refreshRecFragmentIfStale();
    }

    /**
     * Waits 1.5 s, then shows the trim guide only if it was never shown, the current fragment is
     * not a recording screen, isTrimGuideAllowed passes and the record parameter state is not 1.
     */
    private void scheduleTrimGuide() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!KtvPreferences.getBoolean(KtvIntent.recordShowTrimGuide, false) && getCurrentFragment() != null && !"RecordFragment".equals(getCurrentFragment().getClass().getSimpleName()) && !"FreelySingMainFragment".equals(getCurrentFragment().getClass().getSimpleName()) && isTrimGuideAllowed() && KtvJumpHelper.getRecordParamState() != 1) {
                    // The preference is written before the dialog is shown, so the guide appears
                    // at most once even if the dialog is never dismissed.
                    KtvPreferences.putBoolean(KtvIntent.recordShowTrimGuide, true);
                    trimGuideDialog = new RecordGoTrimGuideDialog(getActivity());
                    // Closing the dialog scrolls the header back to top.
                    trimGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            scrollableLayout.scrollToTop();
                        }
                    });
                    trimGuideDialog.show();
                }
            }
        }, 1500);
    }

    /**
     * True only when the current fragment is a MainFragmentContainer whose main fragment is a
     * KtvMainFragment on home index 2, and at least one holds: an opus was uploaded, the player
     * was paused here, or KtvMainFragment.sTempFlag is set.
     */
    private boolean isTrimGuideAllowed() {
        if (getCurrentFragment() instanceof MainFragmentContainer) {
            Fragment current = ((MainFragmentContainer) getCurrentFragment()).getMainCurrentFragment();
            // Stays 0 when the main fragment is not a KtvMainFragment, which fails the index-2
            // check below.
            int position = 0;
            if(current != null && current instanceof KtvMainFragment){
                position = ((KtvMainFragment)current).getHomeIndex();
            }
            boolean rightTab = position == 2;
            if (!rightTab) {
                return false;
            }
            if(KtvPreferences.getBoolean("isPlayerHasUploadOpus",false) || !playerActive || KtvMainFragment.sTempFlag) {
                return true;
            }
        } else {
            return false;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pauses the recommendation tab whenever this fragment stops being the visible page.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        pauseRecommendTasks();
    }

    /**
     * Calls super.reportPageSelected rather than this class's override, which itself calls
     * onStatusChanged; that avoids an endless loop and skips a second show report.
     */
    public void onStatusChanged(boolean selected) {
        super.reportPageSelected(selected);
        setHidden(!selected);
    }

    /**
     * Pauses the song manager and tells the recommendation tab, only if it is the current tab,
     * that it is no longer shown.
     */
    private void pauseRecommendTasks() {
        KtvSongManager.getInstance(activity).pause();
        // 通知推荐列表暂停
        if (getCurrentFragment2() instanceof SongsNewRecFragment) {
            ((SongsNewRecFragment)getCurrentFragment2()).onStatusChanged(false);
        }
        playerActive = false;
    }

    /**
     * Tells every live song-list tab that download state changed when the fragment is reopened
     * with new arguments.
     */
    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        if (!isAlive()) {
            return;
        }
        refreshSongFragments();
    }

    /**
     * On first start, reloads singer entries, un-hides the current tab and resets the swipe
     * delegate's scroll.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        requestSingerEntrance(true, 0);
        if (getCurrentFragment2() != null) {
            getCurrentFragment2().setHidden(false);
        }
        if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
            ((KtvSwipeDelegate2)getSwipeDelegate2()).onFirstStart();
        }
        // Guarded only by a null check; the cast assumes the delegate is always a
        // KtvSwipeDelegate2.
        if(getSwipeDelegate2() != null){
            ((KtvSwipeDelegate2) getSwipeDelegate2()).resetScroll();
        }
    }

    /**
     * Under KtvXMainFragment, the title bar is hidden and the background cleared again after every
     * skin change so the parent's styling shows through.
     */
    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if(isUnderKtvXMain() && getView() != null && getView().findViewById(R.id.ktv_common_title_bar) != null){
            getView().findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
            getView().setBackgroundDrawable(null);
        }
    }

    /**
     * Leaving position 0 pauses recommendation tasks; returning to 0 does nothing here.
     */
    @Override
    public void setTabPosition(int tabPosition) {
        if (tabPosition != 0) {
            pauseRecommendTasks();
        }
    }

    /**
     * A new account can have different singer entries; the trim guide is scheduled only while this
     * fragment is visible and not paused.
     */
    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        requestSingerEntrance(true, 0);
        if (!isHidden() && !paused) {
            scheduleTrimGuide();
        }
    }

    /**
     * Reloads singer entries after logout as well, so per-user cards are replaced.
     */
    @Override
    public void onUserLogout() {
        super.onUserLogout();
        requestSingerEntrance(true, 0);
    }

    /**
     * When the user's birthday arrives, re-requests singer entries for that birth year without the
     * cache; empty birthdays and dead fragments are ignored.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event == null) {
            return;
        }
        if (!isAlive() || FormatUtil.isEmptyOrNull(event.birthday)) {
            return;
        }
        try {
            // getYear() + 1900 turns a years-since-1900 value into a calendar year, e.g.
            // "1990-05-01" gives 90 + 1900 = 1990; any parse failure falls into the catch and no
            // request is made.
            int birthYear = Integer.valueOf(String.valueOf(DateFormatUtil.parse(event.birthday, "yyyy-MM-dd").getYear() + 1900));
            requestSingerEntrance(false, birthYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏和控件
     *
     * @param view
     */
    private void initTitleBar(View view) {
        // The theme background applies only outside KtvMainFragment; inside it the title bar is
        // hidden instead.
        setupTitleBar();
        if(!isUnderKtvMain()) {
            view.setBackgroundResource(R.drawable.skin_main_bg);
        }else{
            getTitleBar().getTitleBar().setVisibility(View.GONE);
        }
        selectHeaderView = view.findViewById(R.id.ktv_select_header);
        searchLayout = view.findViewById(R.id.ktv_search_layout);
        searchTipsView = (SkinTextWithDrawable) view.findViewById(R.id.ktv_sing_search_tips);
        scrollableLayout = (KtvScrollableLayout) view.findViewById(R.id.ktv_select_scroll);
        addSongNoteView = view.findViewById(R.id.ktv_add_song_note_iv);
        // Inside KtvXMainFragment the title bar and background are removed and top padding is
        // added to the scroll layout.
        if(isUnderKtvXMain()){
            view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
            view.setBackgroundDrawable(null);
            ListViewHelper.applyTopPadding(activity, scrollableLayout);
        }
        searchTipsView.setSkinColorType(SkinColorType.PRIMARY_TEXT);
        // Registers the header layout listener that keeps the scroll layout's max Y equal to the
        // header height.
        observeHeaderLayout();
        // Lite mode uses a 4-column banner grid instead of 3; requestSingerEntrance also returns
        // early in lite mode.
        int col = KtvNetworkUtil.isLiteMode() ? 4 : 3;
        discoverGridAdapter = new BannerDelegate(this, col);
        discoverGridAdapter.setView(view);
        addDelegate(discoverGridAdapter);
        recommendHelper = new DiscoverEntranceDelegate(this);
        recommendHelper.setView(view);
        addDelegate(recommendHelper);
        view.findViewById(R.id.ktv_rank_entrance).setOnClickListener(this); //热门歌曲
        view.findViewById(R.id.ktv_singer_entrance).setOnClickListener(this); //歌手分类
        view.findViewById(R.id.ktv_classify_entrance).setOnClickListener(this); //主题分类
        view.findViewById(R.id.ktv_download_entrance).setOnClickListener(this); //下载的歌
    }

    /**
     * The scroll listener's callbacks are empty; only the search click is wired here.
     */
    private void bindListeners() {
        searchLayout.setOnClickListener(this);
        scrollableLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int dx, int dy, int curY) {
            }

            @Override
            public void onAction(MotionEvent event, int dx, int dy, int y) {
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshSongFragments() {
        // Passes null to onDownloadInfoChanged for each live tab that implements
        // SongsListCallback.
        if (fragments == null) {
            return;
        }
        for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment fragment = entry.getValue();
            if (fragment != null && fragment.isAlive()) {
                if (fragment instanceof SongsListCallback) {
                    ((SongsListCallback) fragment).onDownloadInfoChanged(null);
                }
            }
        }

    }

    /**
     * Flies a note from the given tab view to the sing-entrance view; nothing happens if
     * recommendHelper is not yet created.
     */
    public void playAddSongAnimation(View tabView) {
        if (recommendHelper != null) {
            addSongTargetView = recommendHelper.findSingEntranceView();
            int addSongOffset = 0;
            // Under KtvXMainFragment the target is shifted up by the large tab height, since that
            // parent adds its own tab bar above.
            if(getParentFragment() instanceof KtvXMainFragment){
                addSongOffset = -getActivity().getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.kg_x_main_discovery_tab_large_height);
            }
            AnimationUtil.addSongAnimation(tabView, addSongTargetView, addSongNoteView, addSongOffset);
        }
    }

    /**
     * The listener and register are created once and reused when called again.
     */
    private void observeHeaderLayout() {
        if (layoutListener == null) {
            layoutListener = new LayoutListener(this);
        }
        if (layoutObserver == null) {
            layoutObserver = new ViewTreeObserverRegister();
        }
        // LayoutListener holds only a weak reference, so the view tree observer does not keep this
        // fragment alive.
        layoutObserver.observe(selectHeaderView, layoutListener);
    }

    /**
     * Ignores zero or negative heights, which occur before the header has been laid out.
     */
    private void setScrollMaxHeight(int maxY) {
        if (maxY > 0) {
            scrollableLayout.setMaxY(maxY);
        }
    }

    /**
     * Called on each global layout; the scroll range becomes the current header height so the
     * header can scroll fully out of sight.
     */
    private void updateScrollMaxHeight() {
        if (!isAlive()) {
            return;
        }
        int max = selectHeaderView.getHeight();
        setScrollMaxHeight(max);
    }

    @Override
    public KtvAppGuideHelper getAppGuideHelper() {
        return songHelper;
    }

    @Override
    public void onMainTabSelected(int position) {
        ((KtvSwipeDelegate2) getSwipeDelegate2()).refreshTabs();
    }

    @Override
    public void setPullToRefreshView(PullToRefreshBase<KtvScrollableLayout> refreshScrollView) { }

    /**
     * 获取歌手推荐
     * @param birthYear 生日的年份
     */
    private void requestSingerEntrance(boolean isLoadCache, int birthYear) {
        // In lite mode nothing is requested and the cards keep their current content.
        if (KtvNetworkUtil.isLiteMode()) {
            return;
        }
        SingerEntranceListRequest request = new SingerEntranceListRequest(activity);
        request.requestSingerEntranceList(isLoadCache, birthYear, new SingerEntranceListRequest.SingerEntranceListCallback() {
            @Override
            public void onSuccess(SingerEntranceList enti) {
                // Flags are reset before applying, because getDefaultSingers and getDefaultThemes
                // set them again if a fallback is used.
                usingDefaultThemes = false;
                usingDefaultSingers = false;
                applySingerEntrance(enti);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                applySingerEntrance(null);
            }
        });
    }


    /**
     * Fills all six cards from one response, or from built-in defaults when the response is null.
     */
    private void applySingerEntrance(SingerEntranceList enti) {
        // Reset on each pass so cards from a previous response do not block new singers from being
        // placed.
        firstSingerFilled = false;
        secondSingerFilled = false;
        List<SingerTypeInfo> randomSingerList = new ArrayList<>();
        if (enti != null) {
            birthday = enti.getBirthday();
            hotSingers = enti.getHotSingerList();
            mySingers = enti.getMySingerList();
            themeList = enti.getTypeList();
            // If either the personal or the hot list is empty, personal singers are not used at
            // all.
            if (CollectionUtils.isEmpty(mySingers) || CollectionUtils.isEmpty(hotSingers)) {
                // Only personal missing: three rotating hot singers. Hot missing (whatever the
                // personal list holds): the three defaults.
                if (CollectionUtils.isEmpty(mySingers) && !CollectionUtils.isEmpty(hotSingers)) {
                    randomSingerList = pickRotatingSingers(3);
                } else {
                    randomSingerList.addAll(getDefaultSingers());
                }
            } else {
                // Only the first personal singer with icon type 1 goes to card 1 and the first
                // with icon type 2 to card 2; other entries are skipped.
                for (SingerTypeInfo singer : mySingers) {
                    if (!firstSingerFilled && singer.getIconType() == 1) {
                        firstSingerFilled = true;
                        UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "2");
                        bindSingerCard(firstSingerCard, singer, true, 1);
                    } else if (!secondSingerFilled && singer.getIconType() == 2) {
                        secondSingerFilled = true;
                        UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "1");
                        bindSingerCard(secondSingerCard, singer, true, 2);
                    }
                }
                // Fill the remaining cards with rotating hot singers: both filled needs 1, none
                // needs 3, one needs 2; e.g. only type 2 found gives two singers placed in card 1
                // and then card 3.
                if (firstSingerFilled && secondSingerFilled) {
                    randomSingerList = pickRotatingSingers(1);
                } else if (!firstSingerFilled && !secondSingerFilled) {
                    randomSingerList = pickRotatingSingers(3);
                } else {
                    randomSingerList = pickRotatingSingers(2);
                }
            }

            // With three or more server themes, the first three are kept.
            if (!CollectionUtils.isEmpty(themeList) && themeList.size() >= 3) {
                UmsAgent.trackEventWithValue(activity, "ktv_kpage_age_themesong_show", "1");
                // subList returns a view of the response list, not a copy.
                themeList = themeList.subList(0, 3);
            } else {
                // Fewer than three themes are padded with defaults; e.g. two server themes plus
                // three defaults make five, and cards show the two server themes and the first
                // default.
                if (themeList == null) {
                    themeList = new ArrayList<>();
                }
                themeList.addAll(getDefaultThemes());
            }
        } else {
            // No response: every singer and theme card shows a built-in default.
            randomSingerList.addAll(getDefaultSingers());
            themeList = getDefaultThemes();
        }
        // themeList has at least three entries on every path here, so the three get calls below
        // stay in range.
        fillRecommendSingers(randomSingerList);
        bindThemeCard(firstThemeCard, themeList.get(0), 4);
        bindThemeCard(secondThemeCard, themeList.get(1), 5);
        bindThemeCard(thirdThemeCard, themeList.get(2), 6);
    }

    /**
     * 这边写死分类固定的三个要写的歌曲
     */
    private List<ClassifyDetailInfo> getDefaultThemes() {
        // Marks themes as defaults and reports the default-theme show event each time it is
        // called; entries carry tag ids, and the first has type 1.
        usingDefaultThemes = true;
        UmsAgent.trackEventWithValue(activity, "ktv_kpage_age_themesong_show", "2");
        ArrayList<ClassifyDetailInfo> defaultList = new ArrayList<>();

        ClassifyDetailInfo classifyDetailInfo = new ClassifyDetailInfo();
        classifyDetailInfo.setTagName("80后");
        classifyDetailInfo.setTagId(56);
        classifyDetailInfo.setType(1);
        classifyDetailInfo.setImgUrl("/sing_img/T1nYDkBTET1RCvBVdK.jpg");
        defaultList.add(classifyDetailInfo);

        ClassifyDetailInfo classifyDetailInfo1 = new ClassifyDetailInfo();
        classifyDetailInfo1.setTagName("经典");
        classifyDetailInfo1.setTagId(21);
        classifyDetailInfo1.setType(2);
        classifyDetailInfo1.setImgUrl("/sing_img/T15jbkBjZT1RCvBVdK.jpg");
        defaultList.add(classifyDetailInfo1);

        ClassifyDetailInfo classifyDetailInfo2 = new ClassifyDetailInfo();
        classifyDetailInfo2.setTagName("情歌对唱");
        classifyDetailInfo2.setTagId(20);
        classifyDetailInfo2.setType(2);
        classifyDetailInfo2.setImgUrl("/sing_img/T1B1bkBsCT1RCvBVdK.jpg");
        defaultList.add(classifyDetailInfo2);
        return defaultList;
    }

    /**
     * Takes teamCount consecutive hot singers from the shared rotating index, wrapping around;
     * e.g. size 5, index 3, count 3 picks 3, 4, 0 and leaves the index at 1. If the hot list is
     * null or shorter than teamCount, all three defaults are returned instead.
     */
    private List<SingerTypeInfo> pickRotatingSingers(int teamCount) {
        List<SingerTypeInfo> singers = new ArrayList<>();
        if (hotSingers == null || hotSingers.size() < teamCount) {
            singers.addAll(getDefaultSingers());
            return singers;
        }
        int size = hotSingers.size();
        for (int i = rotatingSingerIndex; i < rotatingSingerIndex + teamCount; i++) {
            singers.add(hotSingers.get(i % size));
        }
        rotatingSingerIndex = (rotatingSingerIndex + teamCount) % size;
        return singers;
    }

    /**
     * Places each singer into the first card not yet filled, with any extra going to card 3; more
     * than one singer past card 2 keeps rebinding card 3.
     */
    private void fillRecommendSingers(List<SingerTypeInfo> singers) {
        // Taken before the loop: icon labels show on these cards only when a personal singer
        // already filled card 1 or 2.
        boolean show = firstSingerFilled || secondSingerFilled;
        for (SingerTypeInfo singer : singers) {
            if (usingDefaultSingers) {
                UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "4");
            } else {
                UmsAgent.trackEventWithValue(activity, "ktv_kpage_recommand_singer_show", "3");
            }

            if (!firstSingerFilled) {
                firstSingerFilled = true;
                bindSingerCard(firstSingerCard, singer, show, 1);
            } else if (!secondSingerFilled) {
                secondSingerFilled = true;
                bindSingerCard(secondSingerCard, singer, show, 2);
            } else {
                bindSingerCard(thirdSingerCard, singer, show, 3);
            }
        }
    }


    /**
     * Runs on the worker thread: blurs the bitmap, crops it to the aspect ratio of card 1's cover
     * drawable and posts the result to the main handler tagged with the card index.
     */
    private void sendCoverDrawable(Bitmap bitmap, int index) {
        try {
            // Card 1's current drawable is the size reference for every card, so nothing is
            // produced until it has a drawable.
            if (firstSingerCard == null || firstSingerCard.getCoverView() == null || firstSingerCard.getCoverView().getDrawable() == null) {
                return;
            }
            int drawableHeight = firstSingerCard.getCoverView().getDrawable().getIntrinsicHeight();
            int drawableWidth = firstSingerCard.getCoverView().getDrawable().getIntrinsicWidth();
            // A zero intrinsic width would divide by zero in the crop height below.
            if (bitmap == null || drawableWidth == 0) {
                return;
            }
            // If blurring returns null, the unblurred bitmap is cropped instead.
            Bitmap blurBitmap = BitmapBlurUtil.blur(activity, bitmap, 3);
            Bitmap scaledBitmap;
            if (blurBitmap != null) {
                // Keeps full width and the top strip whose height matches the reference ratio;
                // e.g. width 300 with a 200x100 reference gives 300*100/200 = 150 rows. A taller
                // result than the bitmap makes createBitmap throw, which the catch logs.
                scaledBitmap = Bitmap.createBitmap(blurBitmap, 0, 0, blurBitmap.getWidth(), blurBitmap.getWidth() * drawableHeight / drawableWidth, null, false);
            } else {
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth() * drawableHeight / drawableWidth, null, false);
            }
            Drawable drawable = new BitmapDrawable(activity.getResources(), scaledBitmap);
            // what 2 marks a finished cover drawable for dispatchMessage.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = index;
            msg.obj = drawable;
            getHandler().sendMessage(msg);
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.error(e);
        }
    }

    /**
     * Hands a decoded cover to the worker thread as a what 1 message; if the thread was never
     * created the bitmap is dropped.
     */
    private void sendCoverBitmap(Bitmap bitmap, int index) {
        if (workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = index;
            msg.obj = bitmap;
            workHandler.sendMessage(msg);
        }
    }

    /**
     * Sets title, icon label and cover of a singer card and opens that singer's song list on
     * click; returns if the card or singer is null.
     */
    private void bindSingerCard(DiscoverCard singerCard, final SingerTypeInfo singer, boolean show, int cardIndex) {
        if (singerCard == null || singer == null) {
            return;
        }
        // The icon label shows only when requested and the singer has a non-empty icon name.
        if (show && !FormatUtil.isEmptyOrNull(singer.getIconName())) {
            singerCard.getIconView().setVisibility(View.VISIBLE);
            singerCard.setIconText(singer.getIconName());
        } else {
            singerCard.getIconView().setVisibility(View.GONE);
        }

        singerCard.setTitle(singer.getSingerName());
        // The target does not draw directly; it routes the bitmap through the worker thread by
        // card index.
        Glide.with(activity)
                .load(ImageUrlUtils.getSingerImageUrl(singer.getImgUrl()))
                .asBitmap()
                .error(R.drawable.ktv_singer_default_image)
                .into(new SingerCoverTarget(cardIndex));
        singerCard.setOnCardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 报表
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Without a network no navigation happens, though the click has already been
                // reported.
                if (!NetworkUtils.checkNetwork(activity)){
                    return;
                }
                // Icon type 0, as on rotating and default singers, is reported as "4".
                if (singer.getIconType() != 0) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_recommand_singer", singer.getIconType() + "");
                } else {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_recommand_singer", "4");
                }
                SingerLocal ktvSingerInfo = new SingerLocal();
                ktvSingerInfo.singerId = singer.getSingerId();
                ktvSingerInfo.singerName = singer.getSingerName();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SINGER_KEY", ktvSingerInfo);
                startFragment(SingerSongListFragment.class, bundle);
            }

        });
    }

    /**
     * Sets title and cover of a theme card and opens the classified song list on click; cards use
     * indexes 4–6.
     */
    private void bindThemeCard(DiscoverCard themeCard, final ClassifyDetailInfo subject, int cardIndex) {
        if (themeCard == null || subject == null) {
            return;
        }
        // Only non-age themes report this show event.
        if (subject.getType() != 1) {
            UmsAgent.trackEvent(activity, "ktv_kpage_recommand_themesong_show");
        }
        themeCard.setTitle(subject.getTagName());
        Glide.with(activity)
                .load(ImageUrlUtils.getImageUrl(subject.getImgUrl()))
                .asBitmap()
                .error(R.drawable.ktv_singer_default_image)
                .into(new SingerCoverTarget(cardIndex));
        themeCard.setOnCardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 报表
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (!NetworkUtils.checkNetwork(activity)) {
                    return;
                }
                // Age themes report "2" when defaults are shown and "1" when they came from the
                // server; others report the recommended-theme event.
                if (usingDefaultThemes &&
                        subject.getType() == 1) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_age_themesong", "2");
                } else if (subject.getType() == 1) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_age_themesong", "1");
                } else {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_recommand_themesong", "1");
                }
                Bundle bundle = ClassifySongFragment.buildArguments(subject.getTagId(), subject.getTagName());
                // type = 1 是年代歌曲，跳转参数不同
                if (subject.getType() == 1) {
                    bundle.putInt("comeFrom", 1);
                    // Default themes carry no age or birthday, so only comeFrom is added for them.
                    if (!usingDefaultThemes) {
                        bundle.putString("age", subject.getTagName());
                        bundle.putString("birthday", birthday);
                    }
                }
                startFragment(ClassifySongFragment.class, bundle);
            }
        });
    }

    /**
     * Marks singers as defaults and returns three fixed singers with ids and image URLs, without
     * icon types.
     */
    private List<SingerTypeInfo> getDefaultSingers() {
        usingDefaultSingers = true;
        ArrayList<SingerTypeInfo> defaultList = new ArrayList<>();

        SingerTypeInfo singerTypeInfo = new SingerTypeInfo();
        singerTypeInfo.setSingerName("周杰伦");
        singerTypeInfo.setSingerId(3520);
        singerTypeInfo.setImgUrl("http://images.example/uploadpic/pass/softhead/120/20180515/20180515002522714.jpg");
        defaultList.add(singerTypeInfo);

        SingerTypeInfo singerTypeInfo1 = new SingerTypeInfo();
        singerTypeInfo1.setSingerName("张惠妹");
        singerTypeInfo1.setSingerId(6809);
        singerTypeInfo1.setImgUrl("http://images.example/uploadpic/pass/softhead/120/20171212/20171212173126793.jpg");
        defaultList.add(singerTypeInfo1);

        SingerTypeInfo singerTypeInfo2 = new SingerTypeInfo();
        singerTypeInfo2.setSingerName("陈奕迅");
        singerTypeInfo2.setSingerId(420);
        singerTypeInfo2.setImgUrl("http://images.example/uploadpic/pass/softhead/120/20180622/20180622193316603.jpg");
        defaultList.add(singerTypeInfo2);
        return defaultList;
    }

    /**
     * Routes skin updates through onSkinAllChanged so the KtvXMainFragment adjustments run again.
     */
    @Override
    public void updateSkin() {
        onSkinAllChanged();
    }

    @Override
    public boolean isScrollAtTop() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reports the page show, then updates selection and hidden state via onStatusChanged.
     */
    @Override
    public void reportPageSelected(boolean selected) {
        // 报表
        try {
            DataCollector.getInstance().trackShow((Object) this);
        } catch (Throwable e) {
        }
        onStatusChanged(selected);
    }

    public void updateTitleColor(int color) {
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    /**
     * Scrolls the header to the top and passes lazy load on to the current tab's fragment, if it
     * exists.
     */
    @Override
    public void onLazyLoad() {
        if (scrollableLayout != null) {
            scrollableLayout.scrollTo(0, 0);
        }
        if (fragments == null) {
            return;
        }
        if (fragments.containsKey(currentTabIndex)
                && fragments.get(currentTabIndex) != null) {
            fragments.get(currentTabIndex).onLazyLoad();
        }
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    /**
     * Every click is reported before handling; reporting errors are swallowed so they cannot block
     * navigation.
     */
    @Override
    public void onClick(View v) {
        // 报表
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    /**
     * @param v 搜索、热门歌曲、歌手分类、主题分类、下载的歌
     */
    public void handleClick(View v) {
        // Without a network the click does nothing, and hasUserClicked stays unchanged.
        if (!NetworkUtils.checkNetwork(activity)){
            return;
        }
        int id = v.getId();
        hasUserClicked = true;

        // Search opens with its default tab set to 2 and a source type of 9; the singer and theme
        // entries each match two view ids.
        if (id == R.id.ktv_search_layout) {
            UmsAgent.trackEvent(activity, "ktv_click_ksong_accompany_search");
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
            bundle.putInt(KtvIntent.searchChangFromType, 9);
            startFragment(SearchSongFragment.class, bundle);
        } else if (id == R.id.ktv_start_select_layout
                || id == R.id.ktv_singer_entrance) {
            UmsAgent.trackEvent(activity, "ktv_getinto_starpage");
            startFragment(SingerTypeFragment.class, null);
        } else if (id == R.id.ktv_theme_song_layout
                || id == R.id.ktv_classify_entrance) {
            UmsAgent.trackEvent(activity, "ktv_getinto_themesonglist");
            startFragment(ThemeClassifyFragment.class, null);
        } else if (id == R.id.ktv_download_entrance) {
            startFragment(DownloadSongTitleFragment.class, null);
        } else if (id == R.id.ktv_rank_entrance) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
            startFragment(KtvDiscoverHotRankFragment.class,bundle);
        }
    }

    /**
     * Main-thread end of the cover pipeline: arg1 1–3 are singer cards and 4–6 theme cards, the
     * same indexes given to SingerCoverTarget.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Only what 2 is handled here; what 1 belongs to WorkHandler.
        if (msg.what == 2) {
            BitmapDrawable coverDrawable = (BitmapDrawable) msg.obj;
            switch (msg.arg1) {
                case 1:
                    firstSingerCard.getCoverView().setImageDrawable(coverDrawable);
                    break;
                case 2:
                    secondSingerCard.getCoverView().setImageDrawable(coverDrawable);
                    break;
                case 3:
                    thirdSingerCard.getCoverView().setImageDrawable(coverDrawable);
                    break;
                case 4:
                    firstThemeCard.getCoverView().setImageDrawable(coverDrawable);
                    break;
                case 5:
                    secondThemeCard.getCoverView().setImageDrawable(coverDrawable);
                    break;
                case 6:
                    thirdThemeCard.getCoverView().setImageDrawable(coverDrawable);
                    break;
            }
        }
    }

    /**
     * Pending cover work is dropped before the looper quits, so no blur runs after the view is
     * gone.
     */
    private void releaseWorkThread() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workThread.quit();
        }
    }

    /**
     * Refreshes the recommendation tab only when it is current, alive and more than
     * refreshIntervalMs has passed, then restarts the interval.
     */
    private void refreshRecFragmentIfStale() {
        if (getCurrentFragment2() instanceof SongsNewRecFragment
                && getCurrentFragment2().isAlive()) {
            if (System.currentTimeMillis() - lastRecRefreshTime > refreshIntervalMs) {
                ((SongsNewRecFragment)getCurrentFragment2()).refresh();
                lastRecRefreshTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Refreshes every live recommendation fragment at once, regardless of the current tab or the
     * refresh interval.
     */
    private void refreshRecFragments() {
        for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment fragment = entry.getValue();
            if (fragment instanceof SongsNewRecFragment && fragment.isAlive()) {
                ((SongsNewRecFragment)fragment).refresh();
            }
        }
    }

    /**
     * Hosting mode decides title bar, background, menu, mini bar and tab bar handling throughout.
     */
    private boolean isUnderKtvXMain(){
        return getParentFragment() instanceof KtvXMainFragment;
    }

    private boolean isUnderKtvMain(){
        return getParentFragment() instanceof KtvMainFragment;
    }

    /**
     * Forwards global layout events to updateScrollMaxHeight, holding the fragment weakly.
     */
    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Once the fragment is collected, layout events are ignored.
         */
        private WeakReference<SongMainFragment> fragmentRef;

        LayoutListener(SongMainFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            SongMainFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.updateScrollMaxHeight();
        }
    }

    /**
     * Glide target for one card that forwards the decoded bitmap to the worker thread instead of
     * drawing it.
     */
    private class SingerCoverTarget extends SimpleTarget<Bitmap> {
        private int index;

        public SingerCoverTarget(int index) {
            this.index = index;
        }

        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            // Runs on the main thread; the heavy blur and crop happen later on the worker thread.
            sendCoverBitmap(resource, index);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }
    }

    /**
     * Worker-thread handler bound to workThread's looper; it turns decoded bitmaps (what 1) into
     * cropped, blurred drawables.
     */
    private class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                int index = msg.arg1;
                sendCoverDrawable(bitmap, index);
            }
        }

    }

}
