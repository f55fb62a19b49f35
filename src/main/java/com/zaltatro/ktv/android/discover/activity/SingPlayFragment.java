/*
 * Builds a swipe container of up to four tabs (K room, live, PK duel, discover) and adapts the
 * shared title bar to the selected tab: search icon, live-follow button, red-point badge and
 * live-create float button. Tabs are registered in initArguments, the start tab comes from a
 * stored preference, and onTabSelected resets the title widgets before turning on the live-only
 * ones for index 1. currentTabIndex is the shared state; badge display, the red-point fetch, page
 * statistics and the search bundle all branch on it. Event-bus handlers switch tabs, tint the
 * action button and update the badge count from outside.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.activity.Refreshable;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.event.SwitchTabEvent;
import com.zaltatro.ktv.android.event.TitleActionTintEvent;
import com.zaltatro.ktv.android.live.activity.LiveFocusListFragment;
import com.zaltatro.ktv.android.live.activity.LiveRoomRecommendNewestFragment;
import com.zaltatro.ktv.android.live.event.LiveFocusCountEvent;
import com.zaltatro.ktv.android.live.helper.CreateLiveRoomDelegate;
import com.zaltatro.ktv.android.main.entity.LiveFocusRedPoint;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.live.LiveFocusRedPointRequest;
import com.zaltatro.ktv.android.sendgift.widget.KtvCustomizeSwipeTabView;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.KtvStatistics;

/**
 * Implements OnClickListener only for the title tab background, which routes through onClick to
 * onSearchClick.
 */
@ModuleId(id = 831167687)
public class SingPlayFragment extends KtvSwipeFragmentContainer
        implements View.OnClickListener {

    private ImageButton searchButton;
    /**
     * Badge for followed users who are live; updateFocusRedPoint shows it only on tab index 1 with
     * a positive count.
     */
    TextView liveFocusNumView;
    private ImageButton titleActionButton;
    private View titleTabBg;
    private ImageButton liveCreateFloatButton;
    private KtvCustomizeSwipeTabView swipeTabView;
    // 当前关注用户直播红点数
    private int focusRedPointCount;
    // key 不显示导航条
    public static String noTitleNavKey = "noTitleNavView";
    /**
     * Set by a SwitchTabEvent that targets tab 2, and read and cleared in onTabSelected, so the PK
     * entrance statistic is skipped for switches made by an event rather than a tap.
     */
    private boolean isFromSingerPk=false;
    /**
     * 负责开启直播client
     */
    private CreateLiveRoomDelegate createLiveRoomDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ktv_sing_play_fragment, container, false);
        return view;
    }

    @Override
    protected void bindTabViews(KtvSwipeTabView tab, SwipeViewPage layout) {
        if (tab != null) {
            // The tab indicator is hidden for every tab, so the selected tab shows no indicator.
            tab.setTabIndicatorVisible(false);
        }
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // These ids must match the views looked up in initViews, where the same swipe-tab id is
        // cast to KtvCustomizeSwipeTabView.
        setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_live_fragment);
        setPageListener(this);
        // K房
        try {
            // The fragment class is resolved through the module router by name. Any exception
            // skips this tab, and every later tab index then shifts down by one.
            Class<?> clz = KtvModuleRouter.getModule("SingPlayFragment")
                    .getKtvTarget().getKtvSecondBaseFragmentClass("KTVCenterFragment");
            Bundle bundle = new Bundle();
            bundle.putBoolean(KtvIntent.ktvRoomWithTitle, false);
            bundle.putBoolean(noTitleNavKey, true);
            bundle.putString("CENTER_SOURCE", "8");
            a_addTab("K房", clz, bundle);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        //直播
        Bundle bundle = new Bundle(getArguments());
        // A copy of the fragment arguments, so the extra keys go only to this tab and not into the
        // caller's bundle.
        bundle.putInt("DataType", 1);
        bundle.putBoolean(noTitleNavKey, true);
        bundle.putInt("flag_live_come_from", 2);
        a_addTab("直播",LiveRoomRecommendNewestFragment.class, bundle);

        // 斗歌
        try {
            Class<?> pkFgClass = KtvModuleRouter.getModule("SingPlayFragment")
                    .getKtvTarget().getKtvSecondBaseFragmentClass("KingPkMainFragment");
            Bundle pkBundle = new Bundle();
            pkBundle.putBoolean(noTitleNavKey, true);
            a_addTab("斗歌", pkFgClass, pkBundle);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // 发现
        Bundle discoverBundle = new Bundle(getArguments());
        discoverBundle.putBoolean(noTitleNavKey, true);
        a_addTab("探索", NewDiscoverFragment.class, discoverBundle);

        // Defaults to index 1, the live tab, when nothing is stored.
        int def = KtvPreferences.getInt("KEY_DEFAULT_PLAY_TAB_INDEX", 1);
        // Clamps only from above: a stored 5 with four tabs becomes 3. Values at or below the last
        // index pass unchanged.
        if ((def >= getTabCount()) && def != 0) {
            def = getTabCount() - 1; // 0就设置成0
        }
        setCurrentTabIndex(def);
    }

    private void a_addTab(String title, Class<?> clz, Bundle bundle) {
        // The cast to a bounded Class is unchecked because of erasure, so a class outside
        // KtvSwipeBaseFragment is not rejected here.
        addTabFragment(title, (Class<? extends KtvSwipeBaseFragment>) clz, bundle);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        // Tab width is given in dp and converted to pixels for the device, so 110 dp becomes 330
        // px at density 3.
        swipeDelegate.setTabMode(1);
        swipeDelegate.setTabWidth(DeviceUtils.dip2px(activity, 110.0F));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base container has already built its tab views before this
        // method looks them up.
        initViews(view);
    }

    private void initViews(View view) {
        swipeTabView = (KtvCustomizeSwipeTabView) view.findViewById(R.id.ktv_common_swipe_tab);
        swipeTabView.setBottomLineVisible(false);
        swipeTabView.setBackgroundColor(Color.TRANSPARENT);

        titleActionButton = (ImageButton) view.findViewById(R.id.ktv_common_title_multi_action_img2);
        searchButton = (ImageButton) view.findViewById(R.id.ktv_search_icon);
        Drawable drawable = getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_kroom_dt_search);
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same resource. The initial skin_tab tint is replaced with skin_basic_widget
        // on every tab change.
        drawable.mutate();
        drawable.setColorFilter(SkinManager.getInstance().getColorFilter(R.color.skin_tab));
        searchButton.setImageDrawable(drawable);

        liveFocusNumView = (TextView) view.findViewById(R.id.ktv_live_focus_num);
        titleActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking failures are swallowed so they can never block the click action
                    // that follows.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Acts only when the current page is the live list, which matches the button being
                // visible only on tab 1.
                if (getCurrentFragment2() instanceof LiveRoomRecommendNewestFragment) {
                    LoginLauncher
                            .runAfterLogin(activity, "SingPlay", new Runnable() {
                                @Override
                                public void run() {
                                    // Reports 1 when the badge is on screen at the time the
                                    // login-gated action runs, and 0 otherwise.
                                    if (liveFocusNumView != null && liveFocusNumView.isShown()) {
                                        //有小红点表示关注有新直播
                                        KtvStatistics.trackEventWithValue(activity,
                                                "ktv_click_live_follow_button", "1");

                                    } else {
                                        KtvStatistics.trackEventWithValue(activity,
                                                "ktv_click_live_follow_button", "0");
                                    }
                                    startFragment(LiveFocusListFragment.class, null);
                                }
                            });
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openSearch();
            }
        });

        createLiveRoomDelegate = new CreateLiveRoomDelegate(this, activity);
        liveCreateFloatButton = (ImageButton) view.findViewById(R.id.ktv_live_create_float_img);
        // Kept INVISIBLE (still laid out) until onTabSelected shows it for the live tab.
        liveCreateFloatButton.setVisibility(View.INVISIBLE);
        liveCreateFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                KtvStatistics.onEvent(activity, "ktv_click_live_living_button");
                if (createLiveRoomDelegate != null) {
                    createLiveRoomDelegate.beforeStartingLive();
                }
            }
        });

        // Clears the cached count and hides the badge until a request or event supplies a number.
        updateFocusRedPoint(0);

        titleTabBg = view.findViewById(R.id.ktv_title_tab_bg);
        titleTabBg.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (swipeDelegate != null && swipeDelegate.getTabView() != null) {
            SwipeTabView tabView = swipeDelegate.getTabView();
            // The existing listener is kept and always called afterwards, so the base container's
            // selection handling still runs.
            SwipeTabView.OnTabSelectedListener previousListener = tabView.getOnTabSelectedListener();
            tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    // A tap on the tab that is already current also dispatches tabSelected,
                    // letting the page react to a re-tap.
                    if (position == swipeDelegate.getCurrentPosition()) {
                        dispatchTabSelected(position);
                    }
                    if (previousListener != null) {
                        previousListener.onTabSelected(position);
                    }
                }
            });
        }

        // Posted to the handler so selectInitialPage runs in a later message, after the current
        // creation pass has finished.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).selectInitialPage();
                }
            }
        });
    }

    public void handleVisibility(boolean isVisibleToUserHint) {
        // Calls the superclass method directly, because this class's own dispatchPageSelected
        // calls back into handleVisibility and would otherwise recurse.
        super.dispatchPageSelected(isVisibleToUserHint);
        if (isVisibleToUserHint) {
            loadFocusRedPoint();
            reportPageEvent();
        }
    }


    public void reportPageEvent() {
        // Reports only when there is no current page or it is not hidden. Index 0 sends value "8",
        // 1 and 3 send their own events, and index 2 sends nothing here.
        if (getCurrentFragment2() == null || !getCurrentFragment2().hidden) {
            if (currentTabIndex == 0) {
                KtvStatistics.trackEventWithValue(activity, "ktv_kroom_list_page_enter", "8");
            } else if (currentTabIndex == 1) {
                KtvStatistics.onEvent(activity, "ktv_find_live_tab");
            } else if (currentTabIndex == 3) {
                KtvStatistics.onEvent(activity, "ktv_find_other_tab");
            }
        }
    }

    @Override
    public void onTabSelected(int position) {
        boolean change = currentTabIndex != position;
        super.onTabSelected(position);

        if (getDelegate() != null) {
            // Re-enables the delegate for this fragment on every selection, before the title
            // widgets are rebuilt.
            getDelegate().setEnabled(this, true);
        }
        // Every tab-specific title widget is reset first, so each case below only needs to turn on
        // what its tab uses.
        liveFocusNumView.setVisibility(View.GONE);
        liveCreateFloatButton.setVisibility(View.INVISIBLE);
        titleActionButton.setVisibility(View.GONE);
        titleActionButton.setTag("");

        Drawable drawable = getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_kroom_dt_search);
        drawable.mutate();
        drawable.setColorFilter(SkinManager.getInstance().getColorFilter(R.color.skin_basic_widget));
        searchButton.setImageDrawable(drawable);
        switch (position) {
            case 1:
                // Shows the cached count at once, then requests a fresh one, which replaces it on
                // success.
                updateFocusRedPoint(focusRedPointCount);
                loadFocusRedPoint();
                titleActionButton.setVisibility(View.VISIBLE);
                liveCreateFloatButton.setVisibility(View.VISIBLE);
                Drawable actionDrawable = getResources().getDrawable(R.drawable.ktv_live_focus_head_icon);
                actionDrawable.mutate();
                actionDrawable.setColorFilter(SkinManager.getInstance().getColorFilter(R.color.skin_basic_widget));
                titleActionButton.setImageDrawable(actionDrawable);
                break;
            case 2:
                // Counted only when the user chose the tab. The flag is cleared afterwards so the
                // next switch is counted normally.
                if(!isFromSingerPk){
                    KtvStatistics.onEvent(activity, "ktv_singerpk_entrance_click");
                }
                isFromSingerPk=false;
                // The PK page is refreshed every time it is selected, and again in
                // onFragmentResume while it is current.
                refreshCurrentPage();
                break;
            default:
                break;
        }

        // Runs after the widgets are updated, so the statistics use the new currentTabIndex.
        reportPageEvent();
    }


    public void onEventMainThread(TitleActionTintEvent event) {
        if (event != null) {
            setTitleActionTinted(event.tinted);
        }
    }

    private void setTitleActionTinted(boolean isTinted) {
        // true removes the button's filter so the drawable's own colors show; false applies the
        // skin_common_widget filter.
        if (isTinted) {
            titleActionButton.setColorFilter(null);
        } else {
            titleActionButton.setColorFilter(SkinManager.getInstance().getColorFilter(R.color.skin_common_widget));
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    public void onEventMainThread(SwitchTabEvent jumpEvent){
        if(jumpEvent!=null){
            // Computed before any switch, so the tab-2 branch in onTabSelected can read it.
            isFromSingerPk=(jumpEvent.getTarget()==0 && jumpEvent.tabIndex==2);

            // A different target tab is simply selected. Only when the target is already current
            // are the extras used for a deeper jump.
            if(jumpEvent.getTarget()==0 && jumpEvent.tabIndex!=currentTabIndex) {
                setCurrentTab(jumpEvent.tabIndex);
            }else if(jumpEvent.getTarget()==0 && jumpEvent.extras!=null){
                // Does nothing for a logged-out user, and nothing for a jumpType that is missing
                // (0) or other than 1, 2 or 3.
                if(UserEnvironment.isLogin()){
                    int jumpType=0;
                    if(jumpEvent.extras.containsKey("jumpType")){
                        jumpType=jumpEvent.extras.getInt("jumpType");
                    }
                    if(jumpType==1){
                        int channelId=0;
                        int singerId=0;
                        Bundle bundle=new Bundle();
                        if(jumpEvent.extras.containsKey("channelId")){
                            channelId=jumpEvent.extras.getInt("channelId");
                        }
                        if(jumpEvent.extras.containsKey("singerId")){
                            singerId=jumpEvent.extras.getInt("singerId");
                        }
                        // Only positive ids are put in the bundle. A missing channelId then
                        // reaches openSingerChannel, whose getInt returns 0.
                        if(channelId>0){
                            bundle.putInt("channelId",channelId);
                        }
                        if(singerId>0){
                            bundle.putInt("singerId",singerId);
                        }
                        openSingerChannel(bundle);
                    }else if(jumpType==2){
                        // For example, extras with invitePkId 12 and no invitePlayerId start the
                        // battle with a bundle holding only invitePkId.
                        long invitePkId=0;
                        int invitePlayerId=0;
                        if(jumpEvent.extras.containsKey("invitePkId")){
                            invitePkId=jumpEvent.extras.getLong("invitePkId");
                        }
                        if(jumpEvent.extras.containsKey("invitePlayerId")){
                            invitePlayerId=jumpEvent.extras.getInt("invitePlayerId");
                        }
                        Bundle bundle=new Bundle();
                        if(invitePkId>0){
                            bundle.putLong("invitePkId",invitePkId);
                        }
                        if(invitePlayerId>0){
                            bundle.putInt("invitePlayerId",invitePlayerId);
                        }
                        FragmentStartHelper.startKingPkBattle(activity,bundle);
                    }else if(jumpType==3){
                        FragmentStartHelper.startKtvCenter(null,activity);
                    }
                }
            }
        }
    }

    private void openSingerChannel(Bundle bundle) {
        // Only channelId is read here, defaulting to 0 when the bundle lacks it.
        FragmentStartHelper.startChatRoom(activity, bundle.getInt("channelId"), "SingPlay");
    }


    private void updateFocusRedPoint(int count) {
        // The count is stored even off the live tab, so selecting tab 1 later can show it without
        // a new request.
        this.focusRedPointCount = count;
        // The view can be null when an event arrives before initViews has run. The count is still
        // cached.
        if (liveFocusNumView != null) {
            if (currentTabIndex != 1) {
                liveFocusNumView.setVisibility(View.GONE);
                return;
            }
            // For example, 7 shows "7", 150 shows "99+", and 0 or a negative count hides the
            // badge.
            if (count > 0) {
                String countText = count + "";
                if (count > 99) {
                    countText = "99+";
                }
                liveFocusNumView.setText(countText);
                liveFocusNumView.setVisibility(View.VISIBLE);
            } else {
                liveFocusNumView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(LiveFocusCountEvent event) {
        if (event != null) {
            // Count pushed from elsewhere takes the same path, so it is hidden unless tab 1 is
            // current.
            updateFocusRedPoint(event.count);
        }
    }

    @Override
    public void onPageReset() {
        super.onPageReset();
        // A reset clears both the cached count and the badge.
        updateFocusRedPoint(0);
    }

    @Override
    public void onNewBundle(Bundle data) {
        super.onNewBundle(data);
        // A new bundle triggers a badge refresh, which still applies only under
        // loadFocusRedPoint's conditions.
        loadFocusRedPoint();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is reapplied on resume, in onFragmentResume and in updateStatusBar,
        // keeping it in line with this page.
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        StatusBarUtils.applyStatusBarStyle(getActivity());
        KtvStatistics.onEvent(activity, "ktv_visit_find");
        // Index 2 is the PK tab when all tabs were added. It is refreshed on each resume while
        // current.
        if (currentTabIndex == 2) {
            refreshCurrentPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 刷新Pager页面
     */
    private void refreshCurrentPage() {
        // Only pages that implement Refreshable are refreshed; any other page is left as it is.
        if (getCurrentFragment2() != null && getCurrentFragment2() instanceof Refreshable) {
            ((Refreshable) getCurrentFragment2()).refresh();
        }
    }


    private void loadFocusRedPoint() {
        // Requests only for a logged-in user on tab 1 whose current page is the live list and not
        // hidden.
        if (UserEnvironment.isLogin()
                && currentTabIndex == 1
                && getCurrentFragment2() instanceof LiveRoomRecommendNewestFragment && !getCurrentFragment2().hidden) {
            new LiveFocusRedPointRequest(activity).request(UserEnvironment.getUserId(),
                    new LiveFocusRedPointRequest.RedPointCallback() {

                        @Override
                        public void onSuccess(LiveFocusRedPoint detect) {
                            if (detect != null) {
                                // A successful result goes through updateFocusRedPoint, so the tab
                                // check there still applies when the response arrives.
                                updateFocusRedPoint(detect.getNum());
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg, ProtocolError error) {
                            // A failure only logs in debug builds, so the badge keeps its last
                            // count.
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("getLiveFocusRedPoint:" + errMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (getCurrentFragment2() != null) {
            // Unhides the current page on first start, so the hidden checks in reportPageEvent and
            // loadFocusRedPoint can pass.
            getCurrentFragment2().setHidden(false);
        }

        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).onFirstStart();
        }
    }

    @Override
    protected void updateStatusBar() {
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }

    private void openSearch() {
        // Search opens on its tab 2 unless the current page is K room. Tab 0 opens tab 4 with
        // recommendations closed and come-from 5; tabs 1, 2 and 3 give 7, 6 and 8; any other index
        // keeps come-from 0.
        int tabIndex = 2;
        Bundle bundle = new Bundle();
        int searchComeFrom = 0;
        switch (currentTabIndex) {
            case 1:
                searchComeFrom = 7;
                break;
            case 0:
                bundle.putBoolean("KEY_SEARCH_RECOMMEND_CLOSE", true);
                bundle.putInt("flag_search_come_from", 4);
                searchComeFrom = 5;
                tabIndex = 4;
                break;
            case 2:
                searchComeFrom = 6;
                break;
            case 3:
                searchComeFrom = 8;
                break;
        }
        bundle.putInt("KEY_SEARCH_DEFAULT_TAB", tabIndex);
        bundle.putInt(KtvIntent.searchChangFromType, searchComeFrom);
        Class<SearchSongFragment> clz = SearchSongFragment.class;
        startFragment(clz, bundle);
    }

    public void onSearchClick(View v) {
        // Only the title tab background opens search; any other view passed in does nothing.
        if (v.getId() == R.id.ktv_title_tab_bg) {
            openSearch();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        onSearchClick(v);
    }

    @Override
    protected void dispatchPageSelected(boolean isVisibleToUser) {
        try {
            // Page tracking errors are swallowed so visibility handling below always runs.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }
        handleVisibility(isVisibleToUser);
    }
}
