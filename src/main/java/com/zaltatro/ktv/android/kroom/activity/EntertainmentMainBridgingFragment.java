/*
 * Hosts the entertainment tab page: a K-room tab whose fragment class is looked up through
 * KtvModuleRouter and, when a config switch is on, a live tab, starting on the index saved in
 * KtvPreferences. The title bar shows a search icon on tab 0 and a follow button with red dot and
 * count badge on tab 1, and onTabSelected and setTitleTextColor keep that split in step. The badge
 * count comes from LiveFocusEvent, and from LiveFocusRedPointRequest when the page is selected or
 * the user logs in; logout clears it. Page selection and tab switches record analytics through
 * isSpecialFragment. ActionInfo events switch tabs, and PositionEvent events are passed on to the
 * current tab.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.live.activity.LiveFocusListFragment;
import com.zaltatro.ktv.android.live.activity.LiveRoomRecommendNewestFragment;
import com.zaltatro.ktv.android.live.event.LiveFocusEvent;
import com.zaltatro.ktv.android.main.activity.BaseMainTabBridgingFragment;
import com.zaltatro.ktv.android.main.entity.LiveFocusRedPoint;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.live.LiveFocusRedPointRequest;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

@FragmentId(id = 938737518)
public class EntertainmentMainBridgingFragment extends BaseMainTabBridgingFragment implements View.OnClickListener {
    /**
     * Bundle key set to true in the arguments of both tab fragments.
     */
    public static String noTitleNavKey = "noTitleNavView";

    /**
     * Starting tab read from preferences and clamped in initArguments; setTitleTextColor uses it
     * for the initial icon state.
     */
    private int tabIndex;
    private View searchIcon;
    private View focusButton;
    private ImageView focusNumBg;
    private View focusRedDot;
    /**
     * Count text on the follow button; on click its visibility also tells analytics whether a
     * count was showing.
     */
    TextView focusNumText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ktv_entertainment_main_bridging_fragment, container, false);
    }

    @Override
    protected void bindTabViews(KtvSwipeTabView tab, SwipeViewPage page) {
        if (tab != null) {
            // Skipped when the base class passes no tab view; otherwise the tab indicator is
            // hidden.
            tab.setTabIndicatorVisible(false);
        }
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Registers the tab strip and page container ids before any tab is added.
        setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_live_fragment);

        setupTitleBar();
        try {
            // The K-room fragment class is resolved by module and class name. Any failure is
            // printed and the tab is left out, so the tab list can end up holding only the live
            // tab, or none.
            Class ktvCenterFragment = KtvModuleRouter.getModule("KroomMainBridgingFragment").getKtvTarget()
                    .getKtvSecondBaseFragmentClass("KTVCenterFragment");
            Bundle kroomBundle = new Bundle();
            kroomBundle.putBoolean(KtvIntent.ktvRoomWithTitle, false);
            kroomBundle.putBoolean(noTitleNavKey, true);
            // Source value "8", the same value isSpecialFragment reports with
            // ktv_kroom_list_page_enter.
            kroomBundle.putString("CENTER_SOURCE", "8");
            addTabFragment("K房", ktvCenterFragment, kroomBundle);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The live tab is added only when the config switch is true; a missing switch counts as
        // false.
        if (MainConfigManager.getInstance()
                .getBoolean(KtvConfigKeys.commonSwitchparamKroomLiveEnabled, false)) {
            // Starts from a copy of this fragment's arguments, so the keys added here stay out of
            // them.
            Bundle liveBundle = new Bundle(getArguments());
            liveBundle.putInt("DataType", 1);
            liveBundle.putBoolean(noTitleNavKey, true);
            liveBundle.putInt("flag_live_come_from", 2);
            addTabFragment("直播", LiveRoomRecommendNewestFragment.class, liveBundle);
        }

        tabIndex = KtvPreferences.getInt("KEY_DEFAULT_PLAY_TAB_INDEX", 0);
        // A saved index past the tab count is clamped to the last tab, e.g. a saved 1 with the
        // live tab off (one tab) becomes 0; a saved 0 is kept as is.
        if (tabIndex >= getTabCount() && tabIndex != 0) {
            tabIndex = getTabCount() - 1;
        }
        setCurrentTabIndex(tabIndex);
    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setTabMode(1);
        swipeDelegate.setTabWidth(CommonUtils.dpToPx(activity, 110.0F));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the search and follow buttons and their badge views, then shows the set that
        // matches tabIndex.
        setTitleTextColor(view);
    }

    private void setTitleTextColor(View view) {
        searchIcon = view.findViewById(R.id.ktv_search_icon);
        searchIcon.setOnClickListener(this);
        searchIcon.setVisibility(View.VISIBLE);

        focusButton = view.findViewById(R.id.ktv_common_title_focus_btn);
        focusButton.setOnClickListener(this);
        focusButton.setVisibility(View.GONE);

        focusRedDot = view.findViewById(R.id.ktv_focus_btn_red_dot_view);
        focusNumText = (TextView) view.findViewById(R.id.ktv_live_focus_num);
        focusNumBg = (ImageView) view.findViewById(R.id.ktv_live_focus_num_bg);

        // Same visibility split as onTabSelected, except that any non-zero tabIndex is treated
        // like tab 1.
        if (tabIndex == 0) {
            searchIcon.setVisibility(View.VISIBLE);
            focusButton.setVisibility(View.GONE);
            focusRedDot.setVisibility(View.GONE);
        }
        else {
            searchIcon.setVisibility(View.GONE);
            focusButton.setVisibility(View.VISIBLE);
            focusRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPosition7();
    }

    /**
     * Runs from onActivityCreated once the delegate has a tab view, and wraps the listener already
     * set on that view.
     */
    private void getPosition7() {
        if (swipeDelegate != null && swipeDelegate.getTabView() != null) {
            SwipeTabView tabView = swipeDelegate.getTabView();
            final SwipeTabView.OnTabSelectedListener previousListener = tabView.getOnTabSelectedListener();
            tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    // Tapping the tab that is already current calls dispatchTabSelected before the
                    // earlier listener runs; other taps pass straight through.
                    if (position == swipeDelegate.getCurrentPosition()) {
                        dispatchTabSelected(position);
                    }
                    if (previousListener != null) {
                        previousListener.onTabSelected(position);
                    }
                }
            });
        }
        // Posted, so swipe is enabled only after the current callback returns, and only when the
        // delegate is a KtvSwipeDelegate2.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
                }
            }
        });
    }

    public void onStatusChanged(boolean isSpecial) {
        // Calls the superclass directly because this class's reportPageSelected calls back into
        // this method.
        super.reportPageSelected(isSpecial);
        if (isSpecial) {
            // On selection, refreshes the follow count (for logged-in users only) and records tab
            // analytics.
            findApmDelegate();
            isSpecialFragment();
        }
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        if (getDelegate() != null) {
            getDelegate().updateCurrentFragmentMenu();
        }
        // Positions other than 0 and 1 leave the title bar as it is.
        switch (position) {
            case 0:
                if (searchIcon != null) {
                    searchIcon.setVisibility(View.VISIBLE);
                }
                if (focusButton != null) {
                    focusButton.setVisibility(View.GONE);
                }
                if (focusRedDot != null) {
                    focusRedDot.setVisibility(View.GONE);
                }

                break;
            case 1:
                if (searchIcon != null) {
                    searchIcon.setVisibility(View.GONE);
                }
                if (focusButton != null) {
                    focusButton.setVisibility(View.VISIBLE);
                }
                if (focusRedDot != null) {
                    focusRedDot.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        isSpecialFragment();
    }

    public void isSpecialFragment() {
        // No analytics are sent while the current child fragment is paused.
        if (getCurrentFragment2() != null && getCurrentFragment2().paused) {
            return;
        }
        if (currentTabIndex == 0) {
            // Tab 0 logs the K-room list entry with value 8, and tab 1 logs the live tab entry;
            // any other index logs nothing.
            UmsAgent.trackEventWithValue(activity, "ktv_kroom_list_page_enter", "8");
        }
        else if (currentTabIndex == 1) {
            //直播tab切入
            UmsAgent.trackEvent(activity, "ktv_find_live_tab");
        }
    }

    public void onEventMainThread(LiveFocusEvent event) {
        if (event == null) {
            return;
        }

        // A null event is ignored; otherwise its count goes straight to the badge.
        updateFocusBadge(event.num);
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // Logout hides the count badge.
        updateFocusBadge(0);
    }

    @Override
    public void onUserLogin(Intent data) {
        super.onUserLogin(data);
        // Login triggers a fresh count request.
        findApmDelegate();
    }

    private void findApmDelegate(){
        // Logged-out users send no request, and the badge keeps whatever it showed.
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        LiveFocusRedPointRequest apmDelegate = new LiveFocusRedPointRequest(activity);
        apmDelegate.request(GlobalUser.getUserId(),
                new LiveFocusRedPointRequest.RedPointCallback() {
                    @Override
                    public void onSuccess(LiveFocusRedPoint liveFocusRedPoint) {
                        // A null response leaves the badge unchanged.
                        if (liveFocusRedPoint == null) {
                            return;
                        }
                        updateFocusBadge(liveFocusRedPoint.getNum());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, ProtocolError error) {
                        // Failures change nothing on screen and are only logged in debug builds.
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("getLiveFocusRedPoint:" + errorMessage);
                        }
                    }
                });
    }

    /**
     * 更新关注入口按钮上的数字
     *
     * @param num 数字
     */
    private void updateFocusBadge(int num) {
        // All badge views are bound together in setTitleTextColor, so a null focusButton means
        // none of them are ready yet.
        if (focusButton == null) return;
        // The background is picked by digit count: 7 uses the one-digit art, 42 the two-digit art,
        // and 150 the three-digit art with the text "99+". Zero or less hides both the text and
        // the background.
        if (num > 0) {
            String numText = num + "";
            if (num > 99) {
                focusNumBg.setImageResource(R.drawable.comm_msg_red_dot_three_number);
                numText = "99+";
            }
            else if (num >= 10) {
                focusNumBg.setImageResource(R.drawable.comm_msg_red_dot_two_number);
            }
            else {
                focusNumBg.setImageResource(R.drawable.comm_msg_red_dot_one_number);
            }

            focusNumText.setText(numText);

            focusNumText.setVisibility(View.VISIBLE);

            focusNumBg.setVisibility(View.VISIBLE);
        }
        else {
            focusNumText.setVisibility(View.GONE);

            focusNumBg.setVisibility(View.GONE);
        }
    }

    /**
     * Click dispatch for the title bar, called from onClick.
     */
    public void initTitleBar(View view) {
        int id = view.getId();
        if (id == R.id.ktv_search_icon) {
            openSearch();
        }
        // 关注
        else if (id == R.id.ktv_common_title_focus_btn) {
            // Opening the follow list waits for login; the event value is "1" when the count badge
            // was on screen and "0" otherwise.
            LoginLauncher.runAfterLogin(activity, "SingPlay", new Runnable() {
                @Override
                public void run() {
                    if (focusNumText != null && focusNumText.isShown()) {
                        UmsAgent.trackEventWithValue(activity, "ktv_click_live_follow_button", "1");
                    }
                    else {
                        UmsAgent.trackEventWithValue(activity, "ktv_click_live_follow_button", "0");
                    }
                    startFragment(LiveFocusListFragment.class, null);
                }
            });

        }
    }

    public void onEventMainThread(ActionInfo event) {
        if (event == null) {
            return;
        }

        // Type 1 switches to the tab in event.value unless that tab is already current.
        if (event.getType() == 1 && event.value != currentTabIndex) {
            setCurrentTab(event.value);
        }
    }

    private void openSearch() {
        // Opens song search with a preset default tab and source values.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SEARCH_RECOMMEND_CLOSE", true);
        bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 4); //默认选中tab
        bundle.putInt(KtvIntent.searchChangFromType, 5);
        bundle.putInt("flag_search_come_from", 4);
        startFragment(SearchSongFragment.class, bundle);
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    public void onEventMainThread(PositionEvent event) {
        // Only position-1 events reach the current child fragment, and only when it implements
        // TabEventListener while this fragment is alive.
        if (fragments != null && isAlive() && event != null && getCurrentFragment2() instanceof TabEventListener) {
            if (event.position == 1) {
                ((TabEventListener) getCurrentFragment2()).onTabEvent(event);
            }
        }
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Analytics errors are swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(view);
        }
        catch (Throwable localThrowable) {
        }
        initTitleBar(view);
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        try {
            // Records the page view, then runs onStatusChanged, which also passes the flag to the
            // superclass.
            DataCollector.getInstance().page((Object) this);
        }
        catch (Throwable localThrowable) {
        }
        onStatusChanged(isSelected);
    }
}
