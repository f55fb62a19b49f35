/*
 * Shows a user's wealth level page: a header with avatar, name and level tips, a horizontal level
 * list kept in step with a progress bar, and one tab per privilege group. onViewCreated binds the
 * views, sets up pull-to-refresh and starts a level detail request. A successful response fills
 * the header, progress bar, list and tabs and sends analytics events. The page is revealed by the
 * list adapter's change observer, not by the response handler. A failed response hides the content
 * and shows a retry view, and the retry reloads the data.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.kroom.adapter.LevelInfoAdapter;
import com.zaltatro.ktv.android.kroom.request.KRoomLevelDetailRequest;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;
import com.zaltatro.ktv.android.kroom.view.KRoomLevelView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hosting the privilege tabs; it also serves as the swipe delegate's loading indicator,
 * so finished tab loads end the pull-to-refresh.
 */
@com.zaltatro.common.base.page.PageId(id = 726345523)
public class KRoomLevelWealthFragment extends KtvSwipeFragmentContainer implements LoadingIndicator {
    private PullToRefreshNewScrollableLayout pullToRefreshLayout;
    private RoundedImageView userAvatar;
    private TextView userNameView;
    private TextView levelInfoView;
    private RecyclerView levelRecyclerView;
    private TextView currentTitleView;
    private TextView subtitleView;
    private HorizontalScrollView levelScrollView;
    private KRoomLevelView levelView;
    private KtvEmptyView emptyView;

    private LevelInfoAdapter levelAdapter;


    /**
     * Id of the user whose level is shown, read from the arguments; 0 when none is given.
     */
    private long userId;
    private int source;
    /**
     * Cleared after the first successful load, so the homepage enter event is sent once per
     * fragment instance.
     */
    private boolean firstLoad = true;
    private int currentLevel;
    /**
     * Index in the level config list of the user's level; it keeps its previous value, 0 at first,
     * when no entry matches.
     */
    private int currentLevelPosition;

    private List<KRoomLevelDetail.LevelPrivilege> levelPrivilegeList;

    /**
     * False only for the tab selection right after a rebuild whose clamped index is not 0;
     * handleTabSelected then skips one report and sets it back to true.
     */
    private boolean shouldLoadTab = true;
    private SwipeViewPage viewPager;



    /**
     * The arguments are copied into a new Bundle, so later puts or removes on the caller's bundle
     * do not reach the fragment.
     */
    public static KRoomLevelWealthFragment newInstance(Bundle args) {
        KRoomLevelWealthFragment fragment = new KRoomLevelWealthFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_level_wealth_fragment, container, false);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {

        // setupPrivilegeTabs calls this again after clearing the tabs, so these ids are set before
        // the tabs are added back.
        setTabViewIds(R.id.ktv_room_center_tab, R.id.ktv_room_center_viewpager);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initTitleBar, which uses userId to show or hide the level
        // tips.
        if (getArguments() != null) {
            userId = getArguments().getLong("extras_user_id", 0L);
            source = getArguments().getInt("extras_source");
        }

        // Posted rather than called directly, so swipe is enabled after the current message has
        // run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
                }
            }
        });

        // Views must be bound here first, because refreshData uses emptyView and the request
        // callbacks use the other views.
        initTitleBar(view);
        initRefreshListener();
        refreshData();
    }


    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setTabMode(1);
        // The tab bar offset of 110 dp is turned into pixels for the current display.
        swipeDelegate.setTabBarOffset(CommonUtils.dpToPx(activity, 110.0F));
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (getCurrentFragment2() != null) {
            // Gives the outer scrollable layout's helper the scrollable view of the tab fragment
            // now shown.
            pullToRefreshLayout.getRefreshableView().getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
        }
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).refreshTabs();
        }
    }

    private void initRefreshListener() {
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshLayout) {
                // With no network the refresh is ended at once, so the pull indicator does not
                // stay up with no request running.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.comm_no_network);
                    pullToRefreshLayout.onRefreshComplete();
                    return;
                }
                loadLevelDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshLayout) {
            }
        });
    }

    /**
     * Requests the level detail for userId; both outcomes come back through the callback below.
     */
    private void loadLevelDetail() {
        new KRoomLevelDetailRequest(activity).fetchLevelDetail(new KRoomLevelDetailRequest.KRoomLevelDetailCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDetail((KRoomLevelDetail) response);
            }

            public void handleDetail(KRoomLevelDetail detail) {
                KRoomLevelDetail.MyLevelInfo levelInfo = detail.levelInfo;
                // The user's level is kept in a field for the analytics events sent later.
                currentLevel = levelInfo.level;
                List<KRoomLevelDetail.LevelInfo> levels = detail.levelConfigList;
                ConfigManager.getInstance().setLevelConfigs(0, levels);
                int count = levels.size();

                // Linear scan for the first config entry whose levelId equals the user's level;
                // e.g. levels with ids 1, 2, 3 and user level 3 give position 2.
                for (int i = 0; i < count; i++) {
                    KRoomLevelDetail.LevelInfo level = levels.get(i);
                    if (level.levelId == levelInfo.level) {
                        currentLevelPosition = i;
                        break;
                    }
                }
                levelView.setCurrentValue(levelInfo.totalExp);
                // The progress view gets its own copy of the list, so it does not share the list
                // object handed to the adapter.
                levelView.setPointInfoList(new ArrayList<>(detail.levelConfigList));
                setLevelInfo(detail.tips);
                bindPlayerInfo(detail);
                // The observer registered in initTitleBar reacts to this data change by scrolling
                // to currentLevelPosition and revealing the page.
                levelAdapter.setData(levels);
                levelPrivilegeList = detail.levelShowList;
                // Rebuilds the tabs before the report below, and sets shouldLoadTab for the tab
                // selection that follows.
                setupPrivilegeTabs(levelPrivilegeList, detail.tabIndex);

                if (firstLoad) {
                    // "1" marks a visit to one's own page and "2" a visit to another user's page.
                    String userTypeKey = GlobalUser.getPlayerId() == userId ? "1" : "2";
                    UmsAgent.onEvent(activity, "ktv_treasure_homepage_enter", userTypeKey, String.valueOf(currentLevel), String.valueOf(source));
                    firstLoad = false;
                }

                // Reports the server's tab index unclamped; an index outside the list sends
                // nothing, because reportPrivilegeEnter checks the bounds.
                reportPrivilegeEnter(detail.tabIndex);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                // Ends any pull in progress, then swaps the content for the error view, whose
                // click calls refreshData.
                pullToRefreshLayout.onRefreshComplete();
                pullToRefreshLayout.setVisibility(View.INVISIBLE);
                emptyView.showError();
            }
        }, 1, userId);
    }

    private void refreshData() {
        // Shows the loading state before the request; the observer or onFailure later replaces it.
        emptyView.showLoading();
        loadLevelDetail();
    }

    private void setLevelInfo(String tips) {
        // The tips string is parsed as HTML, so its markup is shown as styled text.
        Spanned htmlTips = Html.fromHtml(tips);
        levelInfoView.setText(htmlTips);
    }

    private void bindPlayerInfo(KRoomLevelDetail detail) {
        KRoomLevelDetail.UserInfo playerInfo = detail.playerInfo;
        userNameView.setText(playerInfo.nickname);
        // Shows a default singer image while the avatar URL loads.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(playerInfo.headImg)).placeholder(R.drawable.icon_singer_image_default).into(userAvatar);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (getCurrentFragment2() != null) {
            pullToRefreshLayout.getRefreshableView().getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
        }
    }

    public void handleTabSelected(int tabIndex) {
        // Computed before calling the superclass, so it compares against the index held before
        // that call.
        boolean tabChanged = currentTabIndex != tabIndex;
        super.onTabSelected(tabIndex);
        if (tabChanged && getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && pullToRefreshLayout != null) {
            ScrollableHelper.ScrollableContainer container = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
            pullToRefreshLayout.getRefreshableView().getHelper().setCurrentScrollableContainer(container);
        }
        // After a rebuild with a non-zero start tab this report is skipped once, and the flag is
        // then reset so later selections report again.
        if (shouldLoadTab) {
            reportPrivilegeEnter(tabIndex);
        }
        shouldLoadTab = true;
    }

    @Override
    public void onLoadingDone() {
        // Skipped once the fragment is no longer alive, so the refresh layout is not touched after
        // teardown.
        if (isAlive()) {
            if (pullToRefreshLayout != null) {
                pullToRefreshLayout.onRefreshComplete();
            }
        }
    }

    @Override
    public void onLazyLoad() {
        if (pullToRefreshLayout != null && pullToRefreshLayout.getRefreshableView() != null) {
            // Each lazy load brings the outer layout back to its top.
            pullToRefreshLayout.getRefreshableView().scrollTo(0, 0);
        }
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    /**
     * Binds every view and wires the listeners; it runs before any request, so the fields used by
     * the callbacks are set.
     */
    private void initTitleBar(View found) {
        pullToRefreshLayout = found.findViewById(R.id.ktv_ptr_scrollablelayout);
        userAvatar = found.findViewById(R.id.ktv_user_avatar);
        userNameView = found.findViewById(com.zaltatro.common.R.id.ktv_user_name);
        levelInfoView = found.findViewById(R.id.ktv_level_info);
        levelRecyclerView = found.findViewById(R.id.ktv_level_recycler_view);
        currentTitleView = found.findViewById(R.id.ktv_current_title);
        subtitleView = found.findViewById(R.id.ktv_subtitle);
        viewPager = found.findViewById(R.id.ktv_room_center_viewpager);
        levelScrollView = found.findViewById(R.id.ktv_level_scroll_view);
        levelView = found.findViewById(R.id.ktv_level_view);
        emptyView = found.findViewById(R.id.ktv_empty_view);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onRetry(View view) {
                refreshData();
            }

            @Override
            public void onClick(View v) {
                try {
                    // Tracking errors are swallowed so the retry still runs.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                onRetry(v);
            }
        });
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        levelAdapter = new LevelInfoAdapter(activity, 1);
        // The page is revealed in this observer, after the adapter reports new data, rather than
        // in the success handler.
        levelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (levelRecyclerView != null && levelScrollView != null) {
                    // Posted so the scrolling runs on a later pass of the list's message queue
                    // instead of inside the data change call.
                    levelRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (levelRecyclerView.getAdapter() != null) {
                                if (levelRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                    if (levelRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                        LinearLayoutManager manager = (LinearLayoutManager) levelRecyclerView.getLayoutManager();
                                        manager.scrollToPositionWithOffset(currentLevelPosition, 0);
                                    }

                                    // The bar scrolls one progress line width per level; e.g.
                                    // position 3 with a 120 px line width scrolls to x = 360.
                                    levelScrollView.scrollTo(currentLevelPosition * levelView.getProgressLineWidth(), 0);
                                }
                            }
                            if (pullToRefreshLayout != null && emptyView != null) {
                                pullToRefreshLayout.setVisibility(View.VISIBLE);
                                pullToRefreshLayout.onRefreshComplete();
                                emptyView.hideAllView();
                            }
                        }
                    });
                }
            }
        });
        levelRecyclerView.setAdapter(levelAdapter);

        // Keep the level progress bar in step with the level list
        levelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The bar moves by the same pixel deltas as the list, so the two stay aligned
                // while the list scrolls.
                levelScrollView.scrollBy(dx, dy);
            }
        });
        // The progress bar only follows the list and ignores direct touches
        levelScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean consume(View view, MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    DataCollector.getInstance().trackTouch(v, event);
                } catch (Throwable e) {
                }

                // consume always returns true, so every touch on the bar is handled here after
                // tracking.
                return consume(v, event);
            }
        });
        subtitleView.setOnClickListener(new View.OnClickListener() {
            public void onRuleClick(View view) {
                UmsAgent.onSimpleEvent(activity, "ktv_grade_treasure_rule_page_enter");
                // The rule page URL comes from the remote URL config.
                String rule = ConfigUrls.getUrl(KtvUrlConfigKeys.fuHaoRuleKey);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", rule);
                // Passed to the web page so it opens without the playing bar.
                bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                ActivityJumper.openUrl(rule, bundle);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                onRuleClick(v);
            }
        });
        // The level tips are shown only when the page belongs to the signed-in user.
        if (userId == GlobalUser.getPlayerId()) {
            levelInfoView.setVisibility(View.VISIBLE);
        } else {
            levelInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the tabs, adds one privilege fragment per group with that group's show list, then
     * clamps and selects the start tab.
     */
    private void setupPrivilegeTabs(List<KRoomLevelDetail.LevelPrivilege> levelPrivileges, int tabIndex) {
        clearTabs();
        initArguments(null);
        for (KRoomLevelDetail.LevelPrivilege privilege : levelPrivileges) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("extras_data_list", privilege.showInfo);
            addTabFragment(privilege.levelName, KRoomLevelPrivilegeFragment.class, bundle);
        }
        // Clamps to the last tab; e.g. 3 groups and tabIndex 5 give 2. With no groups the bound is
        // -1, and the next check raises it to 0.
        if (tabIndex > levelPrivileges.size() - 1) {
            tabIndex = levelPrivileges.size() - 1;
        }
        if (tabIndex < 0) {
            tabIndex = 0;
        }

        // Only a start tab of 0 leaves the next handleTabSelected free to report; otherwise that
        // call skips its report.
        shouldLoadTab = tabIndex == 0;
        setCurrentTabIndex(tabIndex);
        initFragmentsInstance();
        setupSwipeDelegate();
        // One second later the current tab's scrollable view is given to the outer layout's helper
        // and swiping is enabled again.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCurrentFragment2() != null) {
                    ScrollableHelper helper = ((KtvScrollableLayout) pullToRefreshLayout.getRefreshableView()).getHelper();
                    ScrollableHelper.ScrollableContainer currentFragment = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
                    helper.setCurrentScrollableContainer(currentFragment.getScrollableView());
                }

                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
                }
            }
        }, 1000L);
    }

    /**
     * Sends the privilege page enter event for the tab at index, and does nothing when there is no
     * privilege list or the index is out of range.
     */
    private void reportPrivilegeEnter(int index) {
        if (levelPrivilegeList == null) {
            return;
        }

        if (index < 0 || index > levelPrivilegeList.size() - 1) {
            return;
        }

        KRoomLevelDetail.LevelPrivilege privilege = levelPrivilegeList.get(index);
        String title = privilege.levelName;
        // The group title is checked against a fixed sequence of substrings, and the first match
        // picks a code from 1 to 7; a title that matches none keeps 1.
        int level = 1;
        if (title.contains("富")) {
            level = 1;
        } else if (title.contains("男爵")) {
            level = 2;
        } else if (title.contains("子爵")) {
            level = 3;
        } else if (title.contains("伯爵")) {
            level = 4;
        } else if (title.contains("侯爵")) {
            level = 5;
        } else if (title.contains("公爵")) {
            level = 6;
        } else if (title.contains("国王")) {
            level = 7;
        }
        // Sends the group's code together with the user's current level.
        UmsAgent.onEvent(activity, "ktv_grade_privilege_page_enter", String.valueOf(level), String.valueOf(currentLevel));
    }

    @Override
    protected void onInitTitle() {
        // Clears the light status bar mode for this page's header.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public boolean canSlide() {
        // Sliding is turned off for this fragment.
        return false;
    }


    @Override
    public boolean hasMenu() {
        return false;
    }


    @Override
    public void onTabSelected(int index) {
        try {
            // Page tracking errors are swallowed, so the tab selection is still handled.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }

        handleTabSelected(index);
    }
}
