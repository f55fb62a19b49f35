/*
 * Shows a paged ranking of players' monthly MVP results, with a header card for the first entry
 * and a bottom bar holding the signed-in user's own rank. The first time the tab becomes visible,
 * dispatchPageSelected calls trackFragmentVisible, which requests the first list page and the
 * user's match info side by side. Pull-up loads later pages; the shared pageIndex and isLoading
 * fields track the next page and block overlapping requests. The bottom bar slides out when the
 * user starts a touch scroll and slides back through a delayed handler message once scrolling goes
 * idle.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.UserMatchInfo;
import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvp;
import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvpList;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.PullToRefreshListViewShowHelper;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.match.adapter.PlayerMvpAdapter;
import com.zaltatro.ktv.android.match.helper.RankHonorHelper;
import com.zaltatro.ktv.android.match.helper.StarRatingHelper;
import com.zaltatro.ktv.android.match.helper.MatchHeaderHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.UserMatchInfoRequest;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.android.protocol.match.PlayerMvpRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

public class MvpPlayerListFragment extends KtvSwipeBaseFragment implements View.OnClickListener {
    /**
     * Page size used both in each list request and by RankListHelper when it renders a page.
     */
    private static int PAGE_SIZE = 20;
    private TextView rankText;
    private PlayerAvatarBinder bottomInfoHelper;
    private TextView nicknameText;
    private TextView winRateText;
    private KtvRatingBar ratingBar;
    private TextView judgesLevelText;
    private ImageView rankIcon;
    private TextView matchRankTag;
    private KtvPullToRefreshListView listView;
    private View bottomView;
    private PlayerMvpAdapter adapter;
    private RankListHelper rankListHelper;
    private MatchHeaderHelper matchHeaderHelper;
    private RespPlayerMvp topPlayerMvp;
    /**
     * Handler message code, posted 800 ms after scrolling goes idle and handled in dispatchMessage
     * to slide the bottom bar back.
     */
    private final int SCROLL_IDLE_MSG = 291;
    /**
     * One-based index of the next page to request; it advances only on a non-null response, and a
     * value of 1 means the next load is a refresh that shows the loading view and may retry.
     */
    private int pageIndex = 1;
    private UserMatchInfo userMatchInfo;
    /**
     * True from the start of a list request until it succeeds or finally fails; it blocks new
     * pull-up requests and keeps the bottom bar hidden in showUserMatchInfo.
     */
    private boolean isLoading = false;
    private KtvEmptyView emptyView;
    /**
     * Guards the initial list and user-info load so it runs on the first visible dispatch only.
     */
    private boolean hasLoadedOnce;
    /**
     * When false, onFragmentFirstStart dispatches the page-selected event itself instead of
     * waiting for a later dispatchPageSelected call.
     */
    private boolean deferFirstVisible = true;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.ktv_game_list_pulltorefresh_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        // A tab index of 1 clears deferFirstVisible; any other index leaves the first load to a
        // later dispatchPageSelected call.
        if (getArguments().getInt("ktvSwipeTabCurrentIndex") == 1) {
            deferFirstVisible = false;
        }

        initViews(view);
        initListeners();
        afterViewCreated();
    }

    private void initViews(View view) {
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktvsecond_list_view);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);//关闭下拉刷新
        listView.setLoadMoreEnable(true);//设置可以加载更多
        adapter = new PlayerMvpAdapter(mContext, this);
        listView.setAdapter(adapter);

        View header = LayoutInflater.from(mContext).inflate(R.layout.ktv_game_mvp_month_list_header, null);
        // Because the header occupies list position 0, adapter rows start at position 1, and
        // onItemClick compensates for that.
        listView.addHeaderView(header);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.hideAllView();
        listView.getRefreshableView().setSelection(0);
        // The helper shares the empty view, adapter and list, and renders each loaded page
        // together with the empty, error and load-more states.
        rankListHelper = new RankListHelper(mContext, emptyView, adapter, listView, PAGE_SIZE);

        initBottomView(view);
        matchHeaderHelper = new MatchHeaderHelper(this, header);
        matchHeaderHelper.setType(2);
        // The header stays hidden until showRefreshDataList receives a non-empty first page.
        matchHeaderHelper.setVisibility(View.GONE);
        addDelegate(matchHeaderHelper);
    }

    private void initBottomView(View view) {
        this.bottomView = view.findViewById(R.id.ktv_game_month_list_bottom);
        rankText = (TextView) bottomView.findViewById(R.id.ktv_mvp_rank_text);
        bottomInfoHelper = new PlayerAvatarBinder(this, bottomView);
        nicknameText = (TextView) bottomView.findViewById(R.id.ktv_nickname);
        winRateText = (TextView) bottomView.findViewById(R.id.ktv_winrate);
        ratingBar = (KtvRatingBar) bottomView.findViewById(R.id.ktv_level_rating_bar);
        judgesLevelText = (TextView) bottomView.findViewById(R.id.ktv_judges_level);
        rankIcon = (ImageView) bottomView.findViewById(R.id.ktv_mvp_rank_icon);
        matchRankTag = (TextView) bottomView.findViewById(R.id.ktv_match_rank_tag);
        bottomView.setOnClickListener(this);
    }

    private void initListeners() {
        listView.setOnScrollListener(new MonthListScrollListener());
        listView.setOnRefreshListener(new MvpListRefreshListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                    // 统计异常不影响业务
                }
                if (adapter == null) {
                    return;
                }
                RespPlayerMvp playerMvp = null;
                // Position 0 is the header, so it maps to topPlayerMvp, and adapter item i sits at
                // list position i + 1; tapping position 3, for example, reads adapter.getItem(2).
                if (position == 0) {
                    playerMvp = topPlayerMvp;
                } else {
                    playerMvp = (RespPlayerMvp) adapter.getItem(position - 1);
                }

                if (playerMvp == null || playerMvp.getPlayerBase() == null) {
                    return;
                }

                long playerId = playerMvp.getPlayerBase().getPlayerId();
                // A player id of zero or less sends no stat event and opens no page.
                if (playerId > 0) {
                    KtvStatistics.onEvent(mContext, "ktv_pk_click_seasonal_list_jump");
                    FragmentStartHelper.openZonePage(playerId);
                }
            }
        });

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计异常不影响业务
                }
                // The error view's retry reloads both the list and the user info, but only when a
                // network is available.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, "似乎没有网络哦");
                } else {
                    refreshMvpList();
                    refreshUserMatchInfo();
                }
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // When deferred, the first load waits for an explicit page-selected dispatch instead.
        if (!deferFirstVisible) {
            dispatchPageSelected(true);
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // A new bundle reloads only the user's match info; the loaded list pages are kept.
        refreshUserMatchInfo();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The bar stays hidden until showUserMatchInfo or updateBottomVisibility shows it again.
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onLazyLoad() {
        listView.setSelection(0);
    }


    public void trackFragmentVisible(boolean isFragmentVisible) {
        // The visibility stat fires on every visible dispatch, while the data load below runs only
        // once.
        if (isFragmentVisible) {
            KtvStatistics.trackEventWithValue(mContext, "ktv_pk_click_seasonal_list", "2");
        }

        if (isFragmentVisible && !hasLoadedOnce) {
            hasLoadedOnce = true;
            refreshMvpList();
            refreshUserMatchInfo();
        }
    }

    private void refreshUserMatchInfo() {
        loadUserMatchInfo(false);
    }

    private void loadUserMatchInfo(final boolean isRetry) {
        // Clearing the cached info first stops onMvpListLoaded from re-showing stale data while
        // this request runs; when no user is signed in (user id 0) it stays null.
        userMatchInfo = null;
        if (GlobalUser.getUserId() == 0) {
            return;
        }

        // A signed-in user without a player id gets the login flow once; the retry call skips it.
        if (GlobalUser.getPlayerId() == 0 && !isRetry) {
            LoginLauncher.runAfterLoginRequired(mContext, "MvpPlayerListFragment.getUserMatchInfo", null);
        }

        UserMatchInfoRequest.UserMatchInfoCallback callback = new UserMatchInfoRequest.UserMatchInfoCallback() {
            @Override
            public void onSuccess(UserMatchInfo data) {
                if (data != null) {
                    showUserMatchInfo(data);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError error) {
                // The first failure retries once with forceRequest, and since the retry's callback
                // has isRetry set, a second failure hides the bar instead of looping.
                if (!isRetry) {
                    loadUserMatchInfo(true);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        };
        UserMatchInfoRequest req = new UserMatchInfoRequest(mContext);
        if (isRetry) {
            req.forceRequest(GlobalUser.getUserId(), callback);
        } else {
            req.request(GlobalUser.getUserId(), callback);
        }
    }

    private void showUserMatchInfo(final UserMatchInfo data) {
        userMatchInfo = data;
        nicknameText.setText(data.getPlayerBase() == null ? "" : data.getPlayerBase().getNickname());

        int judgesLevelNum = data.getStarNum();//评委等级
        // The raw star number is turned into both a displayed grade and a star count by
        // StarRatingHelper.
        int grade = StarRatingHelper.getLevel(judgesLevelNum);
        judgesLevelText.setText(mContext.getString(R.string.ktv_judges_grade, grade));
        ratingBar.setStarTotalCount(StarRatingHelper.getStarCount(judgesLevelNum));
        winRateText.setText("" + data.getWinRate());//胜率

        if (bottomInfoHelper != null) {
            bottomInfoHelper.setHeadSize(DeviceUtils.dip2px(mContext, 50.0f));
            bottomInfoHelper.configureTransform(R.drawable.icon_singer_image_default, true);
            bottomInfoHelper.bindPlayer(data.getPlayerBase(), true);
        }

        int rank = data.getRank();//排行
        rankText.setVisibility(View.VISIBLE);
        String rankStr = rank + "";
        // Rank 0 shows the no-rank label and ranks above 1000 show the beyond-1000 label;
        // otherwise the number is shown, so 42 shows "42" and 1500 shows the beyond-1000 text.
        if (rank == 0) {
            rankStr = "无排名";
        } else if (rank > 1000) {
            rankStr = "1000名以外";
        }
        rankText.setText(rankStr);
        // Ranks 1 to 3 replace the text with a medal icon and a rank tag whose index is rank minus
        // one.
        if (rank > 0 && rank <= 3) {
            rankIcon.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);
            switch (rank) {
                case 1:
                    rankIcon.setImageResource(R.drawable.ktv_achievement_honor_rank_first);
                    RankHonorHelper.showRankTag(getActivity(), matchRankTag, 0);
                    break;
                case 2:
                    RankHonorHelper.showRankTag(getActivity(), matchRankTag, 1);
                    rankIcon.setImageResource(R.drawable.ktv_achievement_honor_rank_second);
                    break;
                case 3:
                    RankHonorHelper.showRankTag(getActivity(), matchRankTag, 2);
                    rankIcon.setImageResource(R.drawable.ktv_achievement_honor_rank_third);
                    break;
            }
        } else {
            rankIcon.setVisibility(View.GONE);
            matchRankTag.setVisibility(View.GONE);
        }

        // The bar appears only for a ranked user with no list request in flight; if the list is
        // still loading, onMvpListLoaded calls this method again after loading ends.
        if (rank != 0 && !isLoading) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    private void refreshMvpList() {
        requestMvpList(false);
    }

    private void requestMvpList(final boolean isRetry) {
        isLoading = true;
        // The full-page loading view is shown only for the first page; later pages rely on the
        // list's footer.
        if (pageIndex == 1) {
            emptyView.showLoading();
        }

        PlayerMvpRequest loadNewSongRequest = new PlayerMvpRequest(mContext);
        PlayerMvpRequest.PlayerMvpCallback requestCallback = new PlayerMvpRequest.PlayerMvpCallback() {
            @Override
            public void onSuccess(RespPlayerMvpList result) {
                onMvpListLoaded(result);
            }

            @Override
            public void onError(int errCode, String errMsg, ProtocolError error) {
                // Only a first-page failure retries, and only once; a failure on a later page or
                // on the retry ends loading and reports the error through the helper.
                if (pageIndex == 1 && !isRetry) {
                    requestMvpList(true);
                } else {
                    isLoading = false;
                    rankListHelper.showLoadFail(errMsg, errCode);
                }
            }
        };
        if (isRetry) {
            loadNewSongRequest.forceRequest("", PAGE_SIZE, pageIndex, requestCallback);
        } else {
            loadNewSongRequest.request("", PAGE_SIZE, pageIndex, requestCallback);
        }
    }

    private void onMvpListLoaded(RespPlayerMvpList data) {
        isLoading = false;
        // If the info arrived while a list request was running, the bar was left hidden, so it is
        // re-applied now that isLoading is false.
        if (!bottomView.isShown() && userMatchInfo != null) {
            showUserMatchInfo(userMatchInfo);
        }

        // A null response hides the list and shows the error view while leaving pageIndex
        // unchanged, so the next attempt asks for the same page.
        if (data == null) {
            listView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            emptyView.showError();
        } else {
            // isRefresh is read before the increment: the first response sees pageIndex 1, so
            // isRefresh is true and pageIndex becomes 2.
            boolean isRefresh = pageIndex == 1;
            pageIndex += 1;
            rankListHelper.showData(data.getPlayerMonthMvpList(), isRefresh);
            // The bar's visibility is re-checked only after a non-null first page, not after later
            // pages.
            if (data.getPlayerMonthMvpList() != null && isRefresh) {
                updateBottomVisibility();
            }
        }
    }

    public void updateBottomVisibility() {
        // With no signed-in user the bar is hidden whatever userMatchInfo holds.
        if (GlobalUser.getUserId() == 0) {
            //未登录，看不到自己的数据了
            bottomView.setVisibility(View.GONE);
            return;
        }
        // A missing or unranked (rank 0) record hides the bar; unlike showUserMatchInfo, this
        // check ignores isLoading.
        if (userMatchInfo == null || userMatchInfo.getRank() == 0) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case SCROLL_IDLE_MSG:
                // The bar returns to its resting offset, undoing the slide-out started in the
                // scroll listener.
                bottomView.animate().translationY(0).setDuration(500);
                break;
        }
    }

    public void onBottomClick(View v) {
        int id = v.getId();
        // Only the bottom bar's id acts here, opening the user's own zone page by player id, and
        // only when that id is non-zero.
        if (id == R.id.ktv_game_month_list_bottom) {
            long userId = GlobalUser.getPlayerId();
            if (userId != 0) {
                FragmentStartHelper.openZonePage(userId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 统计异常不影响业务
        }
        onBottomClick(v);
    }

    @Override
    protected void dispatchPageSelected(boolean isVisible) {
        try {
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
            // 统计异常不影响业务
        }
        trackFragmentVisible(isVisible);
    }

    private class MonthListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading pauses during a fling and resumes on any other scroll state.
            if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                Glide.with(MvpPlayerListFragment.this).pauseRequests();
            } else {
                Glide.with(MvpPlayerListFragment.this).resumeRequests();
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                // Moving the bar down by its own height slides it fully off the bottom edge.
                bottomView.animate().translationY(bottomView.getHeight()).setDuration(400);
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Removing the pending message first means only the latest idle counts, so the bar
                // returns 800 ms after scrolling last settled.
                getHandler().removeMessages(SCROLL_IDLE_MSG);
                getHandler().sendEmptyMessageDelayed(SCROLL_IDLE_MSG, 800);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    private class MvpListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Without a network, the load-more attempt ends at once as failed and the footer is
            // hidden, so no request is made.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                isLoading = false;
                rankListHelper.showLoadMoreFail();
                listView.loadFinish(false);
                listView.hiddenFootLoading();
            } else if (!isLoading) {
                refreshMvpList();
            }
        }
    }

    class RankListHelper extends PullToRefreshListViewShowHelper<RespPlayerMvp> {
        public RankListHelper(Context context, final KtvEmptyView emptyView, BaseListAdapter2<RespPlayerMvp> adapter, final KtvPullToRefreshListView listView, int pageSize) {
            super(context, emptyView, adapter, listView, pageSize, true);
        }

        @Override
        protected void showRefreshDataList(List<RespPlayerMvp> list) {
            // restList is the same list object, so the first player appears both in the header and
            // as adapter item 0.
            List<RespPlayerMvp> restList = list;
            if (!CollectionUtils.isEmpty(list)) {
                // A null or empty page leaves topPlayerMvp and the header's visibility as they
                // were.
                topPlayerMvp = list.get(0);
                matchHeaderHelper.setVisibility(View.VISIBLE);
                matchHeaderHelper.bindPlayer(topPlayerMvp);
            }

            super.showRefreshDataList(restList);
        }

    }
}
