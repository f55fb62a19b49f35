/*
 * Builds a two-tab channel page of a K房 room list and a live list. Its title bar carries a
 * follow/search button, a create-live button and a follow-count badge. initArguments adds the tabs
 * only when the arguments hold "title_type", and onViewCreated then wires the title views through
 * setTitleTextColor. Tab changes from a swipe, a re-tap or an ActionInfo event all go through
 * onTabChanged, which swaps the icon, the button visibility and the badge depending on whether tab
 * 0 is the K房 tab. The badge count comes from login, resume, a red-point request or a
 * LiveFocusEvent, and updateFocusBadge always stores it in focusNum before deciding whether to
 * show it.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.live.activity.LiveFocusListFragment;
import com.zaltatro.ktv.android.live.activity.LiveRoomRecommendNewestFragment;
import com.zaltatro.ktv.android.live.event.LiveFocusEvent;
import com.zaltatro.ktv.android.live.helper.CreateLiveRoomDelegate;
import com.zaltatro.ktv.android.main.entity.LiveFocusRedPoint;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.live.LiveFocusRedPointRequest;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * K歌线的新频道页
 */
@FragmentId(id = 238288916)
public class SingLineFragment extends KtvSwipeFragmentContainer {

    /**
     * Argument key put as true into both child tabs' bundles; it is public and not final.
     */
    public static String NO_TITLE_NAV_VIEW_KEY = "noTitleNavView";
    /**
     * The fragment's arguments. Whether they contain "title_type" gates tab creation, the icon and
     * button switching in onTabChanged, and ActionInfo handling.
     */
    private Bundle titleBundle;
    private ImageButton createLiveButton;
    private ImageButton titleActionButton;
    private CreateLiveRoomDelegate createLiveDelegate;
    /**
     * True only when the K房 tab class was found and added. If that lookup throws, the live tab
     * sits at index 0 and this stays false, so index 0 is not treated as K房.
     */
    private boolean hasKRoomTab;

    TextView focusNumView;
    /**
     * Last count passed to updateFocusBadge. It is kept even while the badge is hidden, so
     * onTabChanged can restore it when leaving the K房 tab.
     */
    private int focusNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_sing_line_fragment, container, false);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_live_fragment);
        setupTitleBar();
        this.titleBundle = getArguments();
        if (titleBundle != null && titleBundle.containsKey("title_type")) {
            try {
                // Resolves the K房 tab class at run time through KtvModuleRouter. Any exception is
                // caught below, leaving hasKRoomTab false and only the live tab added.
                Class cls = KtvModuleRouter.getModule("LiveRoomListFragment").getKtvTarget().getKtvSecondBaseFragmentClass("KTVCenterFragment");
                Bundle bundle = new Bundle();
                bundle.putBoolean(KtvIntent.ktvRoomWithTitle, false);
                bundle.putBoolean(NO_TITLE_NAV_VIEW_KEY, true);
                addTabFragment("K房", cls, bundle);
                hasKRoomTab = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copies this fragment's own arguments so the live tab receives them too, then adds
            // DataType 1 and the no-title flag.
            Bundle bundle = new Bundle(getArguments());
            bundle.putInt("DataType", 1);
            bundle.putBoolean(NO_TITLE_NAV_VIEW_KEY, true);
            addTabFragment("直播", LiveRoomRecommendNewestFragment.class, bundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the action button, badge and create-live button from the inflated layout and
        // attaches their listeners.
        setTitleTextColor(view);
        view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onInitTitle() {
    }

    private void setTitleTextColor(View titleView) {
        titleActionButton = titleView.findViewById(R.id.ktv_common_title_multi_action_img);
        focusNumView = titleView.findViewById(R.id.ktv_live_focus_num);
        // The action button follows the current tab: on the live list it opens the followed-live
        // list after login, and on any other tab it opens K房 search.
        titleActionButton.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (getCurrentFragment() instanceof LiveRoomRecommendNewestFragment) {
                    LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                        @Override
                        public void run() {
                            // Records "1" if the badge is showing when the Runnable runs, and "0"
                            // otherwise.
                            if(focusNumView!=null&&focusNumView.isShown()){
                                UmsAgent.trackEventWithValue(activity, "ktv_click_live_follow_button", "1");
                            }else{
                                UmsAgent.trackEventWithValue(activity, "ktv_click_live_follow_button", "0");
                            }
                            startFragment(LiveFocusListFragment.class, null);
                        }
                    });
                } else {
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVtab_search_click_v130");
                    KtvSecondModuleLoader.fetchInstance("LiveRoomListFragment", "", activity).getKtvTarget().startSecondFragment("KTVSearchFragment", null);
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    // Click tracking is wrapped so that any Throwable from DataCollector never
                    // stops the handling below.
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {}
                handleClick(view);
            }
        });

        // Wraps the tab view's existing listener rather than dropping it; the chained call keeps
        // whatever the previous listener did.
        if (swipeDelegate != null) {
            SwipeTabView swipeTabView =  swipeDelegate.getTabView();
            SwipeTabView.OnTabSelectedListener previousListener = swipeTabView.getOnTabSelectedListener();
            swipeTabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    // Only a tap on the tab that is already current calls dispatchTabSelected;
                    // every tap is still passed on to the previous listener.
                    if (position == swipeDelegate.getCurrentPosition()) {
                        dispatchTabSelected(position);
                    }
                    if(previousListener != null){
                        previousListener.onTabSelected(position);
                    }
                }
            });
        }

        createLiveDelegate = new CreateLiveRoomDelegate(this,activity);
        createLiveButton = (ImageButton) titleView.findViewById(R.id.ktv_live_create_float_img);
        // INVISIBLE keeps the button's layout space. onTabChanged makes it visible on any tab
        // except the K房 tab at 0.
        createLiveButton.setVisibility(View.INVISIBLE);
        createLiveButton.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                UmsAgent.trackEvent(activity, "ktv_click_live_living_button");
                if (createLiveDelegate != null) {
                    createLiveDelegate.beforeStartingLive();
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {}
                handleClick(view);
            }
        });
        // Starts the badge at zero, hidden, until a red-point request or LiveFocusEvent supplies a
        // count.
        updateFocusBadge(0);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    public void onTabChanged(int currentTab) {
        // Calls super.onTabSelected here because this class's onTabSelected override routes
        // through this method instead.
        super.onTabSelected(currentTab);
        // Without "title_type" initArguments added no tabs, so only the base selection runs.
        if (titleBundle != null && titleBundle.containsKey("title_type")) {
            // The K房 tab at 0 hides the badge and create button and shows the search icon. Every
            // other tab restores both and shows the skin-tinted follow icon.
            if (currentTab == 0 && hasKRoomTab) {
                focusNumView.setVisibility(View.GONE);
                createLiveButton.setVisibility(View.INVISIBLE);
                UmsAgent.trackEventWithValue(activity, "ktv_homepage_singroom", "2");
                titleActionButton.setImageResource(com.zaltatro.common.R.drawable.ktv_kroom_dt_search);
            }else {
                updateFocusBadge(focusNum);
                createLiveButton.setVisibility(View.VISIBLE);
                UmsAgent.trackEventWithValue(activity, "ktv_homepage_live", "2");

                // The follow icon is tinted with the skin's widget colour filter each time a
                // non-K房 tab is selected.
                Drawable d = getResources().getDrawable(R.drawable.ktv_live_focus_head_icon);
                d.setColorFilter(SkinManager2.getInstance().getColorFilter(R.color.skin_basic_widget));
                titleActionButton.setImageDrawable(d);
            }
        }
    }

    public void onEventMainThread(ActionInfo actionInfo) {
        if (actionInfo == null || titleBundle == null || !titleBundle.containsKey("title_type")) {
            return;
        }
        // Type 1 selects the tab at actionInfo.value. If that tab is already current, only the
        // matching page stat is recorded: the K房 one for 0, the live one otherwise.
        if (actionInfo.getType() == 1) {
            if (actionInfo.value != currentTabIndex) {
                setCurrentTab(actionInfo.value);
            } else {
                if (actionInfo.value == 0) {
                    UmsAgent.trackEventWithValue(activity, "ktv_homepage_singroom", "2");
                } else {
                    UmsAgent.trackEventWithValue(activity, "ktv_homepage_live", "2");
                }
            }
        }
    }

    @Override
    public void onTabSelected(int currentTab) {
        try {
            // A failure in trackShow is swallowed so tab switching still reaches onTabChanged.
            DataCollector.getInstance().trackShow((Object) this);
        } catch (Throwable e) {}
        onTabChanged(currentTab);
    }


    /**
     * 更新红点
     */
    private void updateFocusBadge(int focusNum) {
        // Stored before the null and tab checks so a count that arrives while the badge is unbound
        // or hidden is not lost.
        this.focusNum = focusNum;
        if (focusNumView == null) {
            return;
        }
        // The badge stays hidden on the K房 tab whatever the count.
        if(currentTabIndex == 0 && hasKRoomTab){
            focusNumView.setVisibility(View.GONE);
            return;
        }
        // Example: 7 shows "7", 150 shows "99+", and 0 or a negative count hides the badge.
        if (focusNum > 0) {
            String num = focusNum + "";
            if(focusNum>99){
                num = "99+";
            }
            focusNumView.setText(num);
            focusNumView.setVisibility(View.VISIBLE);
        } else {
            focusNumView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(LiveFocusEvent liveFocusEvent) {
        if (liveFocusEvent == null) {
            return;
        }
        updateFocusBadge(liveFocusEvent.num);
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // Logout clears the badge by storing zero.
        updateFocusBadge(0);
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        // Login and each resume refetch the count from the server.
        loadFocusRedPoint();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        loadFocusRedPoint();
    }

    private void loadFocusRedPoint(){
        // When logged out, no request is made and the badge keeps its current count.
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        LiveFocusRedPointRequest req = new LiveFocusRedPointRequest(activity);
        req.request(GlobalUser.getUserId(), new LiveFocusRedPointRequest.RedPointCallback() {
            @Override
            public void onSuccess(LiveFocusRedPoint liveFocusRedPoint) {
                // A null result leaves the badge unchanged; a failure only logs in debug builds
                // and also leaves it unchanged.
                if (liveFocusRedPoint == null) {
                    return;
                }
                updateFocusBadge(liveFocusRedPoint.getNum());
            }

            @Override
            public void onFail(int code, String msg, ProtocolError protocolError) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("getLiveFocusRedPoint:" + msg);
                }
            }
        });
    }


}
