/*
 * Shows a user's singing-battle record screen: a header with level, win-rate and bounty statistics
 * above a pull-to-refresh list of recent battle records. Two layouts are chosen by the noTitle
 * flag, read from saved state or arguments. The titled layout shows level stars and win rates, and
 * the no-title layout shows season points with a progress arc. A logged-out user gets a login
 * prompt; otherwise either a passed-in level object is bound directly, or the level is fetched and
 * its success starts the record load with lastPkId reset to 0. The empty view moves between
 * loading, empty and error states through showRecordList, showEmptyRecords and showError.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.LoadingLayout;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingsBountyResultInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.kingpk.PkRecordList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.OnSpeedSurpportScrollListener;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.common.widget.seekbar.ProgressArc;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.kingpk.adapter2.PkRecordAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.dialog.KingPKResultShareDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkRecordRequest;
import com.zaltatro.ktv.android.kingpk.request.KingsBountyResultRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

import rx.functions.Action1;

/**
 * 斗歌战绩列表
 */
@FragmentId(id = 855296637)
public class KingPkRecordListFragment extends KtvBaseTitleFragment implements
        View.OnClickListener, TabEventListener, ScrollableHelper.ScrollableContainer, PkRecordAdapter.ShareListener {

    /**
     * Created in onViewCreated after initViews; the floating entrance button and the empty-state
     * button both use it to open matching, and both null-check it.
     */
    private KingPkJumpDelegate matchPresenter;
    private KtvPullToRefreshListView listView;
    private View evaluateView;
    private KtvRatingBar myLevelRatingBar;
    private KtvRatingBar hisLevelRatingBar;
    private TextView currentWinRateText;
    private TextView hisWinRateText;
    private View playerEntrance;
    private ImageView bgImage;
    private ImageView currentLevelIcon;
    private ImageView historyLevelIcon;
    private TextView currentLevelIconText;
    private TextView hisLevelIconText;
    private TextView seasonText;
    private TextView pointTxt;
    private TextView curPointText;
    private ProgressArc pointProgress;
    private TextView winNumText;
    private TextView historyNumText;
    private TextView alwaysSingText;
    private TextView challengeWinText;
    private TextView highRankText;
    private TextView winCbText;
    private PkRecordAdapter adapter;
    /**
     * Paging cursor for record requests: 0 means first page, so showRecordList replaces the
     * adapter contents; after each non-empty page it holds the pk id of that page's last record.
     */
    private long lastPkId = 0;
    private KtvEmptyView emptyView;
    private LoadingController loadingHelper;
    /**
     * Chooses the header layout, title-bar visibility and list mode in initViews, so it must be
     * set by readNoTitleArgument before initViews runs.
     */
    private boolean noTitle;
    /**
     * Latest scroll state from the list; onScroll only records a gesture start when this is not
     * idle.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Index of the first visible item when the current gesture started; -1 means no start is
     * recorded, and onStatusChanged sets it back to -1.
     */
    private int lastFirstVisible = -1;
    private int scrollStartTop;
    /**
     * Pixel distance the first item must move, while it stays first, before the scroll counts as a
     * direction change.
     */
    private int scrollThreshold = 20;
    /**
     * Created on first share and reused; a dialog that is already showing is not shown again.
     */
    private KingPKResultShareDialog shareDialog;
    /**
     * 用户id
     */
    private long playerId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ktv_kingpk_record_list_fragment,
                container, false);
        return v;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Must run before initViews, which reads isNoTitleMode to pick the header layout and its
        // views.
        readNoTitleArgument(savedInstanceState);
        initDelegates();
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().hideSearchButton();
        getTitleBar().getTitleBar().setBackgroundColor(0);
        getTitleBar().setTitle("K歌战绩");
        getTitleBar().refreshCloseIcon();
        initViews(contentView);
        matchPresenter = new KingPkJumpDelegate(this);
        addDelegate(matchPresenter);
        matchPresenter.setMatchType(3);
        getTitleBar().setTitleBarClickListener(null);
        // A user id of zero or below is treated as logged out, so no requests are made and only
        // the login prompt is shown.
        if (GlobalUser.getUserId() <= 0) {
            showEmptyState();
        }else {
            if (getArguments() != null) {
                // A caller may pass the level object under "playerPkInfo" to skip the level
                // request; in that branch only records are loaded and the bounty statistics are
                // not requested.
                KingPkCompetitorLevel levelInfo = getArguments().getParcelable("playerPkInfo");
                if (levelInfo == null) {
                    loadPlayerLevel();
                    loadBountyStats();
                } else {
                    if (!isNoTitleMode()) {
                        // Titled mode binds the star and win-rate header; the no-title header has
                        // a different set of views, so each mode calls only its own binder.
                        bindLevelInfo(levelInfo);
                    } else {
                        bindSeasonInfo(levelInfo);
                    }
                    loadRecords();
                }
            } else {
                loadPlayerLevel();
                loadBountyStats();
            }
        }
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        // Clears rows left from a previous account before reloading; the level request's success
        // then reloads records from the first page.
        if (adapter != null && !adapter.isEmpty()) {
            adapter.clear();
        }
        loadPlayerLevel();
        loadBountyStats();
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (adapter != null) {
            adapter.clear();
        }
        if (listView != null) {
            // Stops any running pull or load-more indicator before the list is hidden behind the
            // login prompt.
            listView.onRefreshComplete();
            listView.loadFinish(true);
        }
        showEmptyState();
    }

    /**
     * Logged-out state: hides the list and shows only a message, with icon and action button
     * hidden and the text in the skin's secondary color.
     */
    private void showEmptyState() {
        if (emptyView != null && listView != null) {
            listView.setVisibility(View.GONE);
            emptyView.setIconVisible(false);
            emptyView.getEmptyButton().setVisibility(View.GONE);
            emptyView.getEmptyMessageView().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
            emptyView.setEmptyMessage("登录后查看战绩");
            emptyView.showEmpty();
        }
    }

    /**
     * 加载玩家等级
     */
    private void loadPlayerLevel() {
        // On success the fetched level is bound to whichever header exists, then records are
        // always loaded from the first page, even when the level data came back without a player
        // base.
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {

            @Override
            public void onSuccess(KingPkCompetitorLevel levelInfo) {
                if (levelInfo != null && levelInfo.getPlayerBase() != null) {
                    if (!isNoTitleMode()) {
                        bindLevelInfo(levelInfo);
                    } else {
                        bindSeasonInfo(levelInfo);
                    }
                }
                // Resetting the cursor makes the following record response replace the list
                // instead of appending to it.
                lastPkId = 0;
                loadRecords();
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                // A failure that arrives after the fragment is gone is dropped, so no views are
                // touched.
                if (!isAlive()) {
                    return;
                }
                showError(errMsg);
            }
        });
    }

    /**
     * 加载赏金赛战绩
     */
    private void loadBountyStats() {
        // Fills the four bounty fields shared by both header layouts; a failed request falls back
        // to showDefaultStats placeholders.
        long userId = GlobalUser.getUserId();
        KingsBountyResultRequest request = new KingsBountyResultRequest(activity);
        request.requestResult(userId, new KingsBountyResultRequest.ResultCallback() {
            @Override
            public void onSuccess(KingsBountyResultInfo resultInfo) {
                if (resultInfo != null) {
                    alwaysSingText.setText(resultInfo.getRecentlySingerName());
                    challengeWinText.setText(resultInfo.getTotalWin());
                    highRankText.setText(resultInfo.getTopRank());
                    winCbText.setText(resultInfo.getTotalCoin());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                showDefaultStats();
            }
        });
    }

    /**
     * Placeholder values shown when the bounty request fails: a dash for the name and rank fields,
     * zero for the count fields.
     */
    private void showDefaultStats() {
        alwaysSingText.setText("-");
        challengeWinText.setText("0");
        highRankText.setText("-");
        winCbText.setText("0");
    }

    /**
     * Saved state wins only when it actually contains "noTitle"; otherwise the arguments are used,
     * and if neither has the key noTitle keeps its default of false. Because onSaveInstanceState
     * writes the key only when true, a restored titled instance falls back to its arguments.
     */
    private void readNoTitleArgument(Bundle outState) {
        Bundle bundle = getArguments();
        if (outState != null && outState.containsKey("noTitle")) {
            bundle = outState;
        }
        if (bundle != null && bundle.containsKey("noTitle")) {
            noTitle = bundle.getBoolean("noTitle", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLazyLoad() {
        // Jumps the list back to its first row when the tab is lazily shown.
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    protected void onInitTitle() {
        // When hosted inside MainUserHomeFragment the parent owns the status bar, so the light
        // style is left alone.
        if (getParentFragment() instanceof MainUserHomeFragment) {
            return;
        }
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    private void initViews(View contentView) {
        bgImage = ViewUtils.findView(contentView, R.id.ktv_kingpk_bg);
        // No-title mode hides the title bar and drops the background; titled mode loads a remote
        // background image into it with Glide.
        if (isNoTitleMode()) {
            if (getTitleBar().getTitleBar() != null) {
                getTitleBar().getTitleBar().setVisibility(View.GONE);
            }
            bgImage.setBackgroundDrawable(null);
        } else {
            Glide.with(activity).load("https://static.example/45d98c469eb096060184a06727a6c5ec.png").into(bgImage);
        }

        listView = ViewUtils.findView(contentView, R.id.ktv_list_view);
        // Makes the pull header and load-more footer containers transparent so the background
        // shows through behind them.
        LoadingLayout headerLayout = listView.getHeaderLayout();
        if (headerLayout != null && headerLayout.findViewById(R.id.fl_inner) != null) {
            headerLayout.findViewById(R.id.fl_inner).setBackgroundColor(0);
        }
        LoadingLayout footerLayout = listView.getFooterLayout();
        if (footerLayout != null && footerLayout.findViewById(R.id.fl_inner) != null) {
            footerLayout.findViewById(R.id.fl_inner).setBackgroundColor(0);
        }
        View headerView;
        if (!isNoTitleMode()) {
            headerView = View.inflate(activity, R.layout.ktv_kingpk_record_head, null);
            hisLevelRatingBar = ViewUtils.findView(headerView, R.id.ktv_his_level_rating_bar);
            myLevelRatingBar = ViewUtils.findView(headerView, R.id.ktv_my_player_level_rating_bar);
            currentWinRateText = ViewUtils.findView(headerView, R.id.ktv_kingpk_current_win_rate_text);
            hisWinRateText = ViewUtils.findView(headerView, R.id.ktv_kingpk_his_win_rate_text);
            // Win-rate text is 18dip on low-resolution screens and 21dip otherwise.
            if (CommonUtils.isLowResolution()) {
                currentWinRateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                hisWinRateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else {
                currentWinRateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                hisWinRateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            }

        } else {
            headerView = View.inflate(activity, R.layout.ktv_kingpk_record_head_no_title, null);
            seasonText = ViewUtils.findView(headerView, R.id.ktv_kingpk_current_season_text);
            pointTxt = ViewUtils.findView(headerView, R.id.ktv_point_txt);
            curPointText = ViewUtils.findView(headerView, R.id.ktv_cur_point);
            pointProgress = ViewUtils.findView(headerView, R.id.ktv_point_progress);
            pointTxt.setOnClickListener(this);
            winNumText = ViewUtils.findView(headerView, R.id.ktv_kingpk_win_num);
            historyNumText = ViewUtils.findView(headerView, R.id.ktv_kingpk_history_num);
        }
        // These views are looked up in either header layout; fields found only in one branch above
        // stay null in the other mode, which is why the mode-specific binders must not be mixed.
        alwaysSingText = ViewUtils.findView(headerView, R.id.ktv_kingpk_always_sing);
        challengeWinText = ViewUtils.findView(headerView, R.id.ktv_kingpk_challenge_win_num);
        highRankText = ViewUtils.findView(headerView, R.id.ktv_kingpk_high_rank);
        winCbText = ViewUtils.findView(headerView, R.id.ktv_kingpk_win_cb_num);
        currentLevelIcon = ViewUtils.findView(headerView, R.id.ktv_kingpk_current_level_icon);
        historyLevelIcon = ViewUtils.findView(headerView, R.id.ktv_kingpk_history_level_icon);
        currentLevelIconText = ViewUtils.findView(headerView, R.id.ktv_kingpk_current_level_icon_text);
        hisLevelIconText = ViewUtils.findView(headerView, R.id.ktv_kingpk_his_level_icon_text);
        // Looked up in the fragment's root view rather than the list header; it stays hidden until
        // showEmptyRecords shows it for a user with no records.
        evaluateView = findViewById(R.id.ktv_douge_evaluate);
        evaluateView.setVisibility(View.GONE);
        evaluateView.setOnClickListener(this);
        playerEntrance = ViewUtils.findView(contentView, com.zaltatro.common.R.id.ktv_player_entrance);
        playerEntrance.setOnClickListener(this);
        // Pull-down starts enabled only in titled mode; showRecordList later switches it on in
        // both modes once data arrives.
        listView.setMode(!isNoTitleMode() ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        listView.addHeaderView(headerView);
        emptyView = (KtvEmptyView) contentView.findViewById(R.id.ktv_empty_view);
        // The screen opens in the loading state with the list hidden until the first response
        // decides between list, empty and error.
        emptyView.showLoading();
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        adapter = new PkRecordAdapter(activity);
        // The adapter gets highlight mode exactly when the no-title layout is in use.
        adapter.setHighlight(isNoTitleMode());
        listView.setAdapter(adapter);
        adapter.setShareListener(this);

        bindListeners();
        loadingHelper = new LoadingController(emptyView, this);
        if (isNoTitleMode()) {
            playerEntrance.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        playerEntrance.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Offline pulls just stop the spinner; no request is sent.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    listView.onRefreshComplete();
                    return;
                }
                lastPkId = 0;
                // In no-title mode a pull re-fetches level and bounty data, and the level success
                // in turn reloads records; titled mode reloads only the records.
                if (noTitle) {
                    loadPlayerLevel();
                    loadBountyStats();
                } else {
                    loadRecords();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up never requests another page; it ends the indicator and shows a toast
                // saying only the latest 20 battle records are shown.
                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                ToastUtils.show(activity, "仅展示最近20条斗歌记录");
            }
        });
        // Retry handler for the error view: it does nothing offline, otherwise it shows loading
        // and restarts from the first page with the same mode split as pull-down.
        View.OnClickListener tryAgain = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Click tracking is wrapped so any throwable from the collector cannot stop
                    // the click from being handled.
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                emptyView.showLoading();
                lastPkId = 0;
                if (noTitle) {
                    loadPlayerLevel();
                    loadBountyStats();
                } else {
                    loadRecords();
                }

            }
        };
        emptyView.setErrorViewClickListener(tryAgain);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
            }
        });
        // Besides image throttling, this listener decides the entrance button's visibility from
        // the direction of each scroll gesture.
        listView.setOnScrollListener(new OnSpeedSurpportScrollListener() {
            @Override
            public void onSpeedStateChanged(int state) {
                // pause image loading while scrolling fast, resume when slow
                if(state == 2) {
                    Glide.with(activity).pauseRequests();
                }else if(state == 1) {
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                KingPkRecordListFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first scroll event after leaving idle records the starting item index and
                // its top offset.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lastFirstVisible == -1)) {
                    lastFirstVisible = firstVisibleItem;
                    scrollStartTop = getFirstChildTop();
                } else if ((lastFirstVisible != -1) && (Math.abs(firstVisibleItem - lastFirstVisible) >= 1)) {
                    if ((firstVisibleItem - lastFirstVisible) > 0) {
                        onStatusChanged(true);
                    } else {
                        onStatusChanged(false);
                    }
                } else {
                    // While the same item stays first, movement is measured in pixels. Example:
                    // start top 0 and current top -25 give a difference of 25, above 20, and since
                    // the start is greater the entrance is hidden.
                    if (firstVisibleItem == lastFirstVisible) {
                        int top = getFirstChildTop();
                        boolean diff = Math.abs(scrollStartTop - top)
                                > scrollThreshold;
                        if (diff) {
                            if (scrollStartTop > top) {
                                onStatusChanged(true);
                            } else {
                                onStatusChanged(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * true hides the entrance and false shows it, except that no-title mode always keeps it
     * hidden; clearing the recorded start makes the next scroll event begin a new measurement.
     */
    private void onStatusChanged(boolean isDown) {
        if (isDown || isNoTitleMode()) {
            playerEntrance.setVisibility(View.GONE);
        } else {
            playerEntrance.setVisibility(View.VISIBLE);
        }
        lastFirstVisible = -1;
        scrollStartTop = 0;
    }

    private boolean isNoTitleMode() {
        return noTitle;
    }

    /**
     * Returns the top offset of the list's first attached child, or 0 when the list or its child
     * is not available.
     */
    private int getFirstChildTop() {
        int top = 0;
        if (listView != null && listView.getRefreshableView() != null && listView.getRefreshableView().getChildAt(0) != null) {
            View c = listView.getRefreshableView().getChildAt(0);
            top = c.getTop();
        }
        return top;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    /**
     * 加载数据
     */
    private void loadRecords() {
        loadingHelper.bind(false, this);

        KingPkRecordRequest req = new KingPkRecordRequest(activity);
        // Requests up to 20 records after the lastPkId cursor; both callbacks are ignored once the
        // fragment is no longer alive.
        req.fetchRecords(lastPkId, 20, new KingPkRecordRequest.KingPkRecordCallback() {
            @Override
            public void onSuccess(PkRecordList result) {
                if (!isAlive()) {
                    return;
                }
                showRecordList(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                if (!isAlive()) {
                    return;
                }
                showError(errMsg);
            }
        });
    }

    /**
     * 绑定等级
     */
    private void bindLevelInfo(KingPkCompetitorLevel levelInfo) {
        // Stores the player id for openUserZone and fills the titled header: current and history
        // level text, star bars out of 5, and both win rates with a percent sign appended.
        if (levelInfo != null && levelInfo.getPlayerBase() != null) {
            playerId = levelInfo.getPlayerBase().getPlayerId();
            KingPkLevelConfig levelConfig = levelInfo.getLevelInfo();
            KingPkLevelConfig hisLevelConfig = levelInfo.getHistoryLevelInfo();
            KingPkHelper.bindLevelText(currentLevelIconText, levelConfig);
            myLevelRatingBar.setStarView(5, KingPkHelper.getStarCount(levelConfig));
            KingPkHelper.bindLevelText(hisLevelIconText, hisLevelConfig);
            hisLevelRatingBar.setStarView(5, KingPkHelper.getStarCount(hisLevelConfig));
            currentWinRateText.setText(levelInfo.getCurrentSeasonWinRate() + "%");
            hisWinRateText.setText(levelInfo.getHistoryWinRate() + "%");

        }
    }

    /**
     * 绑定赛季信息
     */
    private void bindSeasonInfo(KingPkCompetitorLevel levelInfo) {
        if (levelInfo != null && levelInfo.getPlayerBase() != null) {
            // Fills the no-title header: level icons for current and history seasons, current
            // points, and the season name from a string resource, with fixed text when no season
            // is given.
            KingPkHelper.bindLevelViews(levelInfo.getLevelInfo(), currentLevelIcon, currentLevelIconText);
            KingPkHelper.bindLevelViews(levelInfo.getHistoryLevelInfo(), historyLevelIcon, hisLevelIconText);
            curPointText.setText(levelInfo.getCurScore() + "");
            seasonText.setText(levelInfo.getSeason() != null ?
                    getString(R.string.ktv_kingpk_current_season, levelInfo.getSeason().getName()) :
                    "当前赛季");
            // The arc's maximum is the last score-range entry truncated to an int; for ranges 0,
            // 500 and 1200.5 the max is 1200. Points text is 15dip beside the arc and 20dip when
            // there is no range and the arc is hidden.
            List<Double> ranges = levelInfo.getScoreRange();
            if (CollectionUtils.isEmpty(ranges)) {
                pointProgress.setVisibility(View.GONE);
                curPointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else {
                pointProgress.setVisibility(View.VISIBLE);
                curPointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                pointProgress.setMax(ranges.get(ranges.size() - 1).intValue());
                pointProgress.setProgress(levelInfo.getCurScore());
            }
            historyNumText.setText(levelInfo.getHistoryLevelInfo().getHonorContent());
            // Shows the total season win count, falling back to the current-season count when the
            // total is 0.
            int winNum = levelInfo.getTotalSeasonWinNum();
            if (winNum == 0) {
                winNum = levelInfo.getCurrentSeasonWinNum();
            }
            winNumText.setText(NumberFormatter.formatCount(winNum));
        }
    }

    /**
     * 斗歌列表
     */
    private void showRecordList(PkRecordList recordList) {
        // Any response first ends loading and refresh, reveals the list and re-enables pull-down
        // before deciding what to show.
        loadingHelper.onPause();
        listView.onRefreshComplete();
        emptyView.hideAllView();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        evaluateView.setVisibility(View.GONE);
        // An empty page switches to the empty state only when the adapter holds no rows; existing
        // rows stay visible. Either way load-more is marked finished.
        if (recordList == null || CollectionUtils.isEmpty(recordList.getPkRecord())) {
            if (adapter != null && adapter.isEmpty()) {
                showEmptyRecords();
                listView.setVisibility(View.GONE);
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            listView.loadFinish(true);
        } else {
            int size = recordList.getPkRecord().size();
            // A page shorter than 20 marks the end; for example 13 records means no further page.
            listView.loadFinish(size < 20);
            // Cursor 0 replaces the adapter contents; any other value appends the page after the
            // existing rows.
            if (lastPkId == 0) {
                adapter.setList(recordList.getPkRecord());
            } else {
                adapter.addData(recordList.getPkRecord());
            }
            // Advances the cursor to the last record of this page for the next request.
            lastPkId = recordList.getPkRecord().get(size - 1).getPkId();
        }
    }

    private void showEmptyRecords() {
        // When offline the empty state would be misleading, so the error path is used; showError
        // substitutes the network error message for the empty text.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showError("");
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIconVisible(true);
            emptyView.setEmptyMessage("还未参与斗歌");
            emptyView.getEmptyButton().setVisibility(View.VISIBLE);
            emptyView.getEmptyButton().setText("立即选歌匹配");
            // The empty state's button starts matching so a user with no records can play a first
            // battle.
            emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    if (matchPresenter != null) {
                        matchPresenter.jumpToMatch(null);
                    }
                }
            });
            emptyView.showEmpty();
        }
        // The evaluation entry appears only together with the no-records state; other states hide
        // it again.
        if (evaluateView != null) {
            evaluateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误
     */
    private void showError(String errMsg) {
        // With no rows, the list is hidden and a full-screen error with the retry handler is
        // shown; with rows, the list stays and the message appears as a toast with pull-down still
        // enabled.
        if (listView == null || emptyView == null){
            return;
        }
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        evaluateView.setVisibility(View.GONE);
        if (adapter != null && adapter.isEmpty()) {
            // Offline, the device's network error message replaces whatever message the request
            // returned.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                errMsg = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.getErrorTextView().setTextColor(getResources().getColor(R.color.skin_primary_text));
            emptyView.setErrorMessage(errMsg);

            loadingHelper.hide();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                errMsg = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            loadingHelper.showToast(errMsg);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    /**
     * Click dispatch by view id, called from onClick after tracking; the points-rule link appends
     * an origin parameter to the configured page address.
     */
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == com.zaltatro.common.R.id.ktv_player_entrance) {
            if (matchPresenter != null) {
                matchPresenter.jumpToMatch(null);
            }
        } else if (id == R.id.ktv_head_img) {
            openUserZone(playerId);
        } else if (id == R.id.ktv_point_txt) {
            ActivityJumper.openUrl(ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.pointRuleH5Url) + "?origin=douge");
        } else if (id == R.id.ktv_douge_evaluate) {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_singerpk_newuser_test_entrance_click");
            FragmentLauncher.startFragment(KingPkEvaluateSongSelectFragment.class, null);
        }
    }

    /**
     * A player id of 0 or below opens nothing; otherwise the module is loaded asynchronously and
     * its provider opens the user's zone, with load errors passed to DexLoadErrorAction.
     */
    private void openUserZone(final long playerId) {
        if (playerId > 0) {
            KtvModuleRouter.load("KingPkRecordListFragment").subscribe(new Action1() {
                @Override
                public void call(Object provider) {
                    ((KtvComponentProvider) provider).getKtvTarget()
                            .startUserZoneFragment(playerId);
                }
            }, new DexLoadErrorAction(false));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the share listener keeps the adapter from calling back into this fragment
        // after its views are gone.
        if (adapter != null) {
            adapter.setShareListener(null);
        }
    }

    @Override
    public void onShare(PkProcessMsg processMsg, boolean isFriend) {
        showShareDialog(processMsg, isFriend);
    }

    /**
     * 显示分享弹框
     */
    private void showShareDialog(PkProcessMsg processMsg, boolean isFriend) {
        // Tracks the share click, then shows the result share dialog with the friend-battle flag
        // taken from the adapter's callback.
        UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_resultpage_share_click", "1",
                KingPkHelper.getBoolCode(false));
        if (shareDialog == null) {
            shareDialog = new KingPKResultShareDialog(activity, this);
        }
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.setFriendBattle(isFriend);
        shareDialog.showWithReport(1, processMsg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a true flag is saved; readNoTitleArgument treats a missing key as "use the
        // arguments".
        if (isNoTitleMode()) {
            outState.putBoolean("noTitle", isNoTitleMode());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View getScrollableView() {
        // Exposes the inner ListView so a scrolling container can coordinate with it; null before
        // the view exists.
        return listView != null ? listView.getRefreshableView() : null;
    }

    /**
     * 列表空闲时开始刷新
     *
     * @param event
     */
    @Override
    public void onTabEvent(PositionEvent event) {
        // Refreshing starts only from the RESET state, so a tab event during an ongoing refresh
        // does not start another one.
        if (listView != null && listView.getState() == PullToRefreshBase.State.RESET) {
            listView.onRefreshing();
        }
    }

    public void onEventMainThread(KingPkEvent event) {
        // Event code 1 reloads level and bounty data, and the level success reloads records;
        // events arriving after the fragment is gone are ignored.
        if (event != null && event.event == 1) {
            if (!isAlive()) return;
            loadPlayerLevel();
            loadBountyStats();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClick(v);
    }
}
