/*
 * Shows a player's match result history as a collapsing header (level, stars, win rate, match
 * count, name and avatar) above a list of result entries. onCreate reads the player id and any
 * prefetched UserMatchInfo from the arguments. onViewCreated builds the title bar, header and
 * list. onFragmentFirstStart either logs in first or goes straight to requestData. requestData
 * fetches the player's match info when it is missing, and only then the result page. The result
 * callback refills resultList, which the adapter shares, and switches between list, empty and
 * error states. Scrolling drives the title bar's alpha and the status bar style.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.util.ColorUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.JsonCompetitionResultList;
import com.zaltatro.dto.sing.match.MyCompetitionResultEntity;
import com.zaltatro.dto.sing.match.UserMatchInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.match.adapter.MatchResultAdapter;
import com.zaltatro.ktv.android.match.helper.MatchConfig;
import com.zaltatro.ktv.android.match.helper.PkHelper;
import com.zaltatro.ktv.android.match.helper.StarRatingHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.CompetitionResultRequest;
import com.zaltatro.ktv.android.protocol.match.UserMatchInfoRequest;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, scroll and refresh listener, so handleClick tells apart the honor text,
 * the go-match button and any other view, such as the empty view's error area.
 */
public class MatchResultListFragment extends KtvBaseTitleFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2 {
    private PlayerAvatarBinder headHelper;
    private Context context;
    private KtvRatingBar ratingBar;
    private TextView sizeText;
    private TextView rateText;
    private TextView nameText;
    private TextView levelText;
    private TextView honorText;
    private ImageView vipIcon;
    /**
     * Stays null until it comes from the arguments or from userMatchListener, and requestData uses
     * it to choose between fetching match info and fetching results.
     */
    private UserMatchInfo userMatchInfo;
    private MatchResultAdapter adapter;
    /**
     * The adapter holds this same list instance from initData, so the result callback changes it
     * in place and then calls notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<MyCompetitionResultEntity> resultList;
    private KtvPullToRefreshListView refreshListView;
    private View headView;
    private View headParentView;
    public final int matchType = 31;
    /**
     * Set only inside checkCurrentPeriod and read by markFirstAndAdjustStars, so the period check
     * must run before entries are marked.
     */
    private boolean isCurrentPeriod = false;
    private long currentTime;
    private String yearMonth;
    private View matchView;
    private KtvEmptyView emptyView;
    /**
     * Player whose results are shown; 0 means none was passed, and onViewCreated or the login
     * callback then use the logged-in player.
     */
    private int userPlayerId = 0;
    /**
     * The first-page checks in the result callbacks compare against this; showErrorState resets it
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * True only while the empty state is shown, letting the touch listener on matchView react to
     * taps on the avatar area.
     */
    private boolean touchEnabled;
    private RoundRectTextView goMatchButton;
    /**
     * Skin tab color from initData; the title bar uses it opaque when the list is hidden and with
     * a scroll-driven alpha when the list is shown.
     */
    private int tabColor;
    private Handler handler = new Handler();
    /**
     * Each retry flag allows one forced retry per failure run; it is cleared on success or when
     * the error state is shown.
     */
    private boolean userInfoRetried = false;
    private boolean resultRetried = false;
    /**
     * Last first-visible position from onScroll; updateStatusBar uses it to pick a light or clear
     * status bar.
     */
    private int firstVisibleItem = 0;
    /**
     * 启动折叠view需要滚动到距离
     */
    private int collapseDistance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initData();
    }

    @Override
    public boolean hasMenu() {
        return false;// hide the menu
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no prefetched info and no id from the arguments, the logged-in player's own results
        // are shown.
        if (userMatchInfo == null && userPlayerId == 0) {
            userPlayerId = (int) GlobalUser.getPlayerId();
        }
        setupTitleBar();
        getTitleBar().setTitle(getResources().getString(R.string.ktv_match_pk_course));
        getTitleBar().setBackgroundColor(tabColor);
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().showRightText();

        getTitleBar().setRightText("等级说明");

        honorText = getTitleBar().getRightText();
        honorText.setOnClickListener(this);

        // The header is inflated once for each view.
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.ktv_match_result_list_head_layout, null);
        }
        headHelper = new PlayerAvatarBinder(this, headView);
        // Avatar is 60 dp, the same size as the square that isInsideButton tests for taps on the
        // empty-state header.
        headHelper.setHeadSize(DeviceUtils.dip2px(context, 60));
        initListView(view);
    }


    /**
     * initialize the views
     *
     * @param view the content view of fragment.
     */
    private void initListView(View view) {

        initHeaderViews(headView);
        bindUserInfo();

        headParentView = view.findViewById(R.id.ktv_my_match_head_parent_view);
        refreshListView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_my_match_list_view);
        matchView = view.findViewById(R.id.ktv_my_match_view);
        matchView.setOnTouchListener(touchListener);

        // Header height is title bar plus 95 dp, with the status bar height added on API 19 and
        // above; collapseDistance is the 95 dp part, so the title bar reaches full opacity after
        // scrolling that far.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= 19) {
            params.height = (int) (DeviceUtils.getStatusBarHeight(getActivity())
                    + DeviceUtils.getTitleBarHeight(getActivity()) + DeviceUtils
                    .dip2px(getActivity(), 95));
            collapseDistance = DeviceUtils.dip2px(getActivity(), 95);
        } else {
            params.height = (int) (DeviceUtils.getTitleBarHeight(getActivity()) + DeviceUtils
                    .dip2px(getActivity(), 95));
            collapseDistance = DeviceUtils.dip2px(getActivity(), 95);
        }
        headView.setLayoutParams(params);

        // List stays hidden and pull-to-refresh disabled until the first successful result
        // response calls showListView.
        refreshListView.setVisibility(View.GONE);
        refreshListView.addHeaderView(headView);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnScrollListener(this);
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.getRefreshableView().setSelector(new ColorDrawable(0));
        ListViewUtils.setupListView(refreshListView.getRefreshableView());
        initEmptyView(view);
        goMatchButton = (RoundRectTextView) view.findViewById(R.id.ktv_gomatch_view);
        goMatchButton.setNormalColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        goMatchButton.setOnClickListener(this);
    }

    /**
     * 初始化空视图
     */
    private void initEmptyView(View view) {
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_my_match_empty_layout);
        emptyView.showLoading();
        emptyView.setErrorViewClickListener(this);
        // Has an effect only when userMatchInfo is already known; otherwise userMatchListener
        // calls it again once the info arrives.
        refreshEmptyMessage();
        emptyView.setErrorMessage("网络错误，点击图标重试");
        emptyView.getEmptyButton().setText("打擂台");
        emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openMatchPk(v);
            }

            // Opens the main match screen on tab index 0 through startFragmentFromRecent; the
            // go-match button in handleClick uses plain startFragment with the same arguments.
            public void openMatchPk(View v) {
                KtvStatistics.trackEventWithValue(context, "ktv_pk_myscore_pk", "2");
                Bundle arguments = new Bundle();
                arguments.putInt("ktvSwipeTabCurrentIndex", 0);
                startFragmentFromRecent(MatchMainFragment.class, arguments, true);
            }
        });
    }


    /**
     * Chooses the longer empty message when the shown player is the logged-in player, and the
     * shorter one for anyone else.
     */
    private void refreshEmptyMessage() {
        if (userMatchInfo != null && userMatchInfo.getPlayerBase() != null) {
            if (userMatchInfo.getPlayerBase().getPlayerId() == GlobalUser.getPlayerId()) {
                emptyView.setEmptyMessage("还没有打过擂，赶快来试试吧");
            } else {
                emptyView.setEmptyMessage("还没有打过擂");
            }
        }
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderViews(View view) {
        ratingBar = (KtvRatingBar) view.findViewById(R.id.ktv_my_match_rating_bar);
        sizeText = (TextView) view.findViewById(R.id.ktv_my_match_size_text);
        rateText = (TextView) view.findViewById(R.id.ktv_my_match_rate_text);
        nameText = (TextView) view.findViewById(R.id.ktv_my_match_name_text);
        levelText = (TextView) view.findViewById(R.id.ktv_my_match_level_tv);
        vipIcon = (ImageView) view.findViewById(R.id.ktv_vip_player_icon);
    }

    /**
     * bind userinfo data to the view,such as name text rate text and other.
     */
    private void bindUserInfo() {
        // Does nothing until userMatchInfo is set; level and star count both come from
        // StarRatingHelper using the same star number, and the avatar and VIP icon bind from the
        // player base.
        if (userMatchInfo != null) {
            levelText.setText("LV." + StarRatingHelper.getLevel(userMatchInfo.getStarNum()));
            ratingBar.setStarTotalCount(StarRatingHelper.getStarCount(userMatchInfo.getStarNum()));
            rateText.setText(userMatchInfo.getWinRate() + "%");
            sizeText.setText(context.getString(R.string.ktv_match_win_nums, userMatchInfo.getTotalNum()));
            nameText.setText(userMatchInfo.getPlayerBase().getNickname());
            PlayerInfoBinder userInfoBinder = new PlayerInfoBinder(this, nameText, vipIcon);
            userInfoBinder.bind(userMatchInfo.getPlayerBase());
            headHelper.bindPlayer(userMatchInfo.getPlayerBase(), true);
        }
    }


    private void initData() {
        touchEnabled = false;
        // getArguments() must be non-null here, so this fragment has to be started with an
        // arguments bundle.
        userPlayerId = getArguments().getInt("user_player_id", 0);
        userMatchInfo = (UserMatchInfo) getArguments().getParcelable("user_match_info");
        resultList = new ArrayList<MyCompetitionResultEntity>();
        adapter = new MatchResultAdapter(context);
        adapter.setFragment(this);
        adapter.setList(resultList);
        tabColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_match_result_list_fragment, null);
    }

    /**
     * First-load path: with isRefresh false, the user-info request uses request rather than
     * forceRequest.
     */
    private void loadData() {
        requestData(false);
    }


    /**
     * get the data of load
     *
     * @param isRefresh true:refresh false:first load
     */
    private void requestData(boolean isRefresh) {
        emptyView.showLoading();
        // Match info is fetched before results because the result request needs the player id from
        // the info's player base; userMatchListener then calls loadData again, which takes the
        // else branch.
        if (userMatchInfo == null || userMatchInfo.getPlayerBase() == null) {
            UserMatchInfoRequest userMatchInfoRequest = new UserMatchInfoRequest(context);
            if (!isRefresh) {
                userMatchInfoRequest.request(userPlayerId, userMatchListener);
            } else {
                userMatchInfoRequest.forceRequest(userPlayerId, userMatchListener);
            }
        } else {
            CompetitionResultRequest competitionResultRequest = new CompetitionResultRequest(context);
            competitionResultRequest.request(userMatchInfo.getPlayerBase().getPlayerId(),
                    31, pageIndex, isRefresh, resultListener);
        }
    }

    UserMatchInfoRequest.UserMatchInfoCallback userMatchListener = new UserMatchInfoRequest.UserMatchInfoCallback() {
        @Override
        public void onSuccess(UserMatchInfo result) {
            // A success clears the retry guard, so a later failure gets its own single retry.
            userInfoRetried = false;
            userMatchInfo = result;
            bindUserInfo();
            refreshEmptyMessage();
            loadData();
        }

        @Override
        public void onFail(int errCode, String errMsg, ProtocolError error) {
            // One forced retry is allowed on errors other than ProtocolError.cache; a second
            // failure, or a cache error, resets the flag and shows the error state.
            if (error != ProtocolError.cache && !userInfoRetried) {
                userInfoRetried = true;
                requestData(true);
            } else {
                userInfoRetried = false;
                showErrorState();
            }
        }
    };

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // When Kugou is logged in but KTV is not, the KTV login runs first. Its success loads the
        // data and its failure shows the error state.
        if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
            loginThenLoad();
        } else {
            loadData();
            startLoginHelper();
        }
    }

    /**
     * Shows loading while GlobalUser.login runs, then fills in the same default player id as
     * onViewCreated, since that id is only known after login.
     */
    private void loginThenLoad() {
        emptyView.showLoading();
        GlobalUser.login(context, "MatchResultListFragment:doLogin", new GlobalUser.LoginCallback() {
            @Override
            public void onSuccess() {
                if (userMatchInfo == null && userPlayerId == 0) {
                    userPlayerId = (int) GlobalUser.getPlayerId();
                }
                loadData();
                startLoginHelper();
            }

            @Override
            public void onFailure(String error) {
                showErrorState();
            }
        });
    }

    // 请求接口返回数据
    CompetitionResultRequest.Callback resultListener = new CompetitionResultRequest.Callback() {
        @Override
        public void onSuccess(JsonCompetitionResultList result) {
            resultRetried = false;
            emptyView.hideAllView();
            // Self mode in the adapter is on when the shown player is the logged-in one;
            // showEmptyButtonIfSelf compares the same way.
            adapter.setSelf(userMatchInfo.getPlayerBase().getPlayerId() == GlobalUser.getPlayerId());
            adapter.setCurrentTime(result.getCurrentTime());
            refreshListView.onRefreshComplete();
            List<MyCompetitionResultEntity> resultEntities = result.getCompetitionResultList();
            currentTime = result.getCurrentTime();
            // currentTime must be set before this call, and both must run before
            // markFirstAndAdjustStars, which reads yearMonth and isCurrentPeriod.
            checkCurrentPeriod();
            // Server time formatted as six-digit year and month in the device's default time zone;
            // entries are compared against it with equals on getYearMonth.
            yearMonth = new SimpleDateFormat("yyyyMM").format(new Date(currentTime));
            // An empty first page clears the list and shows the empty state; an empty later page
            // only stops further loading and keeps what is already listed.
            if (CollectionUtils.isEmpty(resultEntities)) {
                if (pageIndex == 1) {
                    resultList.clear();
                    showEmptyState();
                } else {
                    refreshListView.setLoadMoreEnable(false);
                }
            } else {

                if (pageIndex == 1) {
                    resultList.clear();
                }
                resultList.addAll(resultEntities);
                refreshListView.loadFinish(true);
                refreshListView.setLoadMoreEnable(false);
                hideEmptyState();
            }
            // Runs on the whole list after each response, empty or not, and before the adapter is
            // notified.
            markFirstAndAdjustStars();
            showListView();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(int errCode, String errMsg, ProtocolError error) {
            // Only the first page retries, once, on a non-cache error. Later pages, and cache
            // errors, go straight to the error state.
            if (pageIndex == 1) {
                if (error != ProtocolError.cache && !resultRetried) {
                    resultRetried = true;
                    requestData(true);
                    return;
                }
            }
            resultRetried = false;
            showErrorState();
        }
    };

    /**
     * Clearing the list and resetting the page means the next load, for example from tapping the
     * error view through handleClick, starts again from page 1.
     */
    private void showErrorState() {
        refreshListView.onRefreshComplete();
        pageIndex = 1;
        resultList.clear();
        hideListView();
        matchView.setVisibility(View.GONE);
        emptyView.showError();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        loadData();
        startLoginHelper();
    }

    /**
     * The empty button shows only for the player's own history, the go-match button is hidden, and
     * touchEnabled lets matchView's listener catch taps on the avatar.
     */
    private void showEmptyState() {
        matchView.setVisibility(View.VISIBLE);
        emptyView.showEmpty();
        showEmptyButtonIfSelf();
        if (goMatchButton != null) {
            goMatchButton.setVisibility(View.GONE);
        }
        touchEnabled = true;
        headParentView.setClickable(true);
    }

    private void hideEmptyState() {
        matchView.setVisibility(View.GONE);
        hideEmptyButton();
        touchEnabled = false;
        headParentView.setClickable(false);
    }

    private void showEmptyButtonIfSelf() {
        if (userMatchInfo.getPlayerBase().getPlayerId() == GlobalUser.getPlayerId()) {
            emptyView.getEmptyButton().setVisibility(View.VISIBLE);
        } else {
            emptyView.getEmptyButton().setVisibility(View.GONE);
        }
    }

    private void hideEmptyButton() {
        emptyView.getEmptyButton().setVisibility(View.GONE);
    }

    /**
     * Restores a visible, opaque title bar, because showListView and scrolling may have left it
     * transparent.
     */
    private void hideListView() {
        refreshListView.setVisibility(View.GONE);
        getTitleBar().setTitleVisible(true);
        getTitleBar().setBackgroundColor(tabColor);
    }


    @Override
    public AbsListView getListView() {
        return refreshListView.getRefreshableView();
    }

    /**
     * Starts with a fully transparent title bar background; onScroll then raises the alpha as the
     * header scrolls away.
     */
    private void showListView() {
        refreshListView.setVisibility(View.VISIBLE);
        getTitleBar().setBackgroundColor(ColorUtils.applyAlpha(tabColor, 0f));
    }

    /**
     * mark the first one in result list and adjust the star counts by result.
     */
    private void markFirstAndAdjustStars() {
        // The first loop marks at most one entry: it skips result code 6 and flags the first other
        // entry that either falls in the current yearMonth while isCurrentPeriod is true, or falls
        // in any other month. For example, with entries [code 6], [current month, isCurrentPeriod
        // false] and [an earlier month], only the third is marked.
        if (!CollectionUtils.isEmpty(resultList)) {
            for (int i = 0; i < resultList.size(); i++) {
                MyCompetitionResultEntity entity = resultList.get(i);
                entity.isFirst = false;
                if (entity.getResult() == 6) {
                    continue;
                }
                if (entity.getYearMonth().equals(yearMonth) && isCurrentPeriod) {
                    entity.isFirst = true;
                    break;
                } else if (!entity.getYearMonth().equals(yearMonth)) {
                    entity.isFirst = true;
                    break;
                }
            }

            // Adds stars for result codes 5 and 1 and removes one for code 2, changing each
            // entity's star number in place. For example, starNum 7 with code 1 and gainStarNum 2
            // becomes 9; with gainStarNum 1 it becomes 8.
            for (int i = 0; i < resultList.size(); i++) {
                MyCompetitionResultEntity entity = resultList.get(i);
                if (entity.getResult() == 5
                        || entity.getResult() == 1) {
                    if (entity.getGainStarNum() == 1) {
                        entity.setStarNum(entity.getStarNum() + 1);
                    } else {
                        entity.setStarNum(entity.getStarNum() + 2);
                    }
                } else if (entity.getResult() == 2) {
                    entity.setStarNum(entity.getStarNum() - 1);
                }
            }
        }
    }

    /**
     * On the last day of the month, sets isCurrentPeriod depending on the match end time.
     */
    private void checkCurrentPeriod() {
        // Calendar keeps the time of day when only DAY_OF_MONTH is moved to the month's last day,
        // so the equality holds only when currentTime already falls on that last day.
        Date currentDate = new Date(currentTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        if (currentTime == calendar.getTime().getTime()) {
            String endTime = MatchConfig.getResultTime();
            String currentTimeStr = DateUtils2.format(currentDate, "HH:mm");
            Date endParseDate = DateUtils2.parse(endTime, "HH:mm");
            Date currentParseDate = DateUtils2.parse(currentTimeStr, "HH:mm");
            // Both times are reparsed from "HH:mm" only, so just hours and minutes count.
            // isCurrentPeriod becomes true when DateUtils2.isBefore accepts the configured result
            // time first and the current time second; a failed parse leaves the flag unchanged.
            if (currentParseDate != null && endParseDate != null && DateUtils2.isBefore(endParseDate.getTime(),
                    currentParseDate.getTime())) {
                isCurrentPeriod = true;
            }
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (adapter != null) {
            adapter.updateSkin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the touch listener and drops the header, so the next onViewCreated inflates a
        // fresh header for the new view.
        if (matchView != null) {
            matchView.setOnTouchListener(null);
        }
        headView = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Without a network, it shows a toast and hides the footer loading indicator instead of
        // sending a request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "似乎没有网络哦");
            refreshListView.hiddenFootLoading();
        } else {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        if (v == honorText) {
            KtvStatistics.onEvent(context, "ktv_pk_click_mypkhonor_grade");
            openWebUrl(ConfigUrls.getUrl(KtvUrlConfigKeys.matchLevelDescriptionUrl));
        } else if (v.getId() == R.id.ktv_gomatch_view) {
            KtvStatistics.onEvent(context, "ktv_pk_myscore_pk");
            Bundle arguments = new Bundle();
            arguments.putInt("ktvSwipeTabCurrentIndex", 0);
            startFragment(MatchMainFragment.class, arguments);
        } else {
            // Any other clicked view, such as the empty view's error area registered in
            // initEmptyView, hides matchView and reloads, logging in first when the account is
            // logged in but has no player id.
            if (matchView != null) {
                matchView.setVisibility(View.GONE);
                if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
                    loginThenLoad();
                } else {
                    loadData();
                }
            }
        }
    }

    /**
     * The URL is passed both as the "web_url" bundle entry and as the first argument to
     * ActivityJumper.openUrl.
     */
    private void openWebUrl(String url) {
        Bundle arg = new Bundle();
        arg.putString("web_url", url);
        arg.putBoolean("felxo_fragment_has_playing_bar", false);
        ActivityJumper.openUrl(url, arg);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // While the header is the first visible row, its top offset drives the alpha. Once it has
        // scrolled out, -collapseDistance is passed, which gives a ratio of exactly 1 and full
        // opacity.
        if (firstVisibleItem == 0) {
            updateTitleBarAlpha(headView.getTop());
        } else {
            //防止闪跳
            updateTitleBarAlpha(-collapseDistance);
        }
        updateStatusBar();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private boolean pressedInside;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                DataCollector.getInstance().trackTouch(v, event);
            } catch (Throwable e) {
            }
            return handleTouch(v, event);
        }

        public boolean handleTouch(View v, MotionEvent event) {
            // When touches are disabled it returns false so the event passes on; when enabled it
            // consumes every event so the whole DOWN to UP sequence reaches this listener.
            if (touchEnabled) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressedInside = false;
                    // A press counts only if it starts inside the avatar square; a move outside
                    // clears the flag, and it cannot become true again until the next ACTION_DOWN.
                    pressedInside = isInsideButton(event);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (pressedInside) {
                        pressedInside = isInsideButton(event);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting inside after an inside press opens the zone page for the shown
                    // player, which needs userMatchInfo and its player base to be set.
                    if (pressedInside) {
                        openCompetitionPage(userMatchInfo.getPlayerBase().getPlayerId());
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        private boolean isInsideButton(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // Bounds are exclusive in matchView's local coordinates: x from 18 to 78 dp and y from
            // 17.5 to 77.5 dp, a 60 dp square like the avatar size.
            if (DeviceUtils.dip2px(context, 17.5f) < y && y < DeviceUtils.dip2px(context, 77.5f) &&
                    DeviceUtils.dip2px(context, 18) < x && x < DeviceUtils.dip2px(context, 78)) {
                return true;
            }
            return false;
        }
    };

    private void openCompetitionPage(long userPlayerId) {
        FragmentStartHelper.openZonePage(userPlayerId);
    }

    /**
     * 根据头部滚动的距离设置标题栏背景透明度
     *
     * @param top the scrolled offset of the header
     */
    public void updateTitleBarAlpha(int top) {

        // Ratio of offset to collapse distance, clamped to 1. For example, if collapseDistance is
        // 285 px and top is -142, ratio is about 0.498 and alpha about 0.5; at top 0, alpha is 0.
        float ratio = Math.abs(top * 1.0f / collapseDistance);
        float alpha = ratio > 1 ? 1 : ratio;

        //分清楚滚动距离较小的时候
        getTitleBar().setTitleVisible(true);
        // Hides the title text only while the background is fully transparent, which is at rest
        // with the header at the top.
        if (alpha == 0f) {
            getTitleBar().setTitleVisible(false);
        }

        getTitleBar().setBackgroundColor(ColorUtils.applyAlpha(tabColor, alpha));
    }


    private void startLoginHelper() {
        // Creates and starts PkHelper at most once per fragment instance, even though the first
        // start, the login callback and onNewBundle all call this.
        if (matchHelper == null) {
            matchHelper = new PkHelper(getActivity(), this);
            matchHelper.start();
        }

    }

    PkHelper matchHelper;

    protected void handleStatusBar() {
        updateStatusBar();
    }

    @Override
    protected void updateStatusBar() {
        // Status bar style follows the list position: clear while the header row is first visible,
        // light once it has scrolled out.
        if (firstVisibleItem == 0) {

            StatusBarUtils.clearLightStatusBar(getActivity());

        } else {

            StatusBarUtils.setLightStatusBar(getActivity());

        }
    }

}
