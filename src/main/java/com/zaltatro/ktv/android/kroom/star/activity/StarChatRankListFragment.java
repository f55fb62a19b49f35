/*
 * Shows a pull-to-refresh list of a singer's fan ranking in one of two modes chosen by the
 * "DataType" argument. Mode 0 is the room rank, paged 20 rows at a time through
 * StarZoneFansRankRequest; any other value loads the total rank in one StarZoneFansRankProtocol
 * call. Both loaders share the loading flag and the pageNo counter, and both end in handleRankList
 * or handleLoadError. Those fill the adapter, update the bottom bar through StarZoneRankDelegate,
 * and switch KtvEmptyView between loading, empty and error. onViewCreated reads the arguments and
 * builds the views before onFragmentFirstStart starts the first load, and event-bus handlers later
 * reload from page 1 or patch single rows.
 */
package com.zaltatro.ktv.android.kroom.star.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinTextWithDrawable;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.StarZoneFansRankProtocol;
import com.zaltatro.ktv.android.kingpk.dialog.KtvDougeGoldRuleDialog;
import com.zaltatro.ktv.android.kroom.request.StarZoneFansRankRequest;
import com.zaltatro.ktv.android.kroom.event.IntSignalEvent;
import com.zaltatro.ktv.android.kroom.event.QuadIntEvent;
import com.zaltatro.ktv.android.kroom.star.adapter.StarFansRankAdapter;
import com.zaltatro.ktv.android.kroom.star.delegate.StarZoneRankDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 豆歌房内粉丝榜单页面，按 DataType 区分房间榜和总榜
 */
public class StarChatRankListFragment extends KtvSwipeBaseFragment {
    private KtvPullToRefreshListView listView;
    private StarFansRankAdapter adapter;
    private KtvEmptyView emptyView;

    /**
     * Page number sent with the room rank request, starting at 1. updateRankList raises it after
     * each non-empty answer and reloadFromStart puts it back to 1; page 1 replaces the adapter
     * rows and later pages are appended.
     */
    private int pageNo = 1;
    /**
     * 分页每页大小
     */
    private static final int pageSize = 20;

    private SkinTextWithDrawable tipsView;
    private View headerView;
    /**
     * True from the start of either loader's request until its callback runs. While it is set,
     * further load calls return at once, so only one rank request is in flight at a time.
     */
    private boolean loading;
    private KingPkJumpDelegate kingPkDelegate;
    private StarZoneRankDelegate delegate;
    private KtvDougeGoldRuleDialog goldRuleDialog;

    private long roomId;
    private String roomRule;
    private int singerId;
    private String singerImg; // 主唱头像
    private String songSingerName;

    private Set<Integer> pendingRequests = new HashSet<>(2);

    /**
     * 房间管理员
     */
    private boolean isRoomManager = false;

    /**
     * 0 selects the paged room rank, which supports pull-up and QuadIntEvent row updates; every
     * other value takes the total-rank path in loadData and reloadFromStart.
     */
    private int dataType = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.douge_star_chat_rank_list_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them the ids stay 0, dataType stays 0, and the
        // competitor level below is neither shown nor fetched.
        Bundle bundle = getArguments();
        if (bundle != null) {
            singerId = bundle.getInt("_song_singer_id_");
            roomId = bundle.getLong("room_id");
            isRoomManager = bundle.getBoolean("is_room_manager");
            dataType = bundle.getInt("DataType", 0);
            roomRule = bundle.getString("_room_rule_", "");
            singerImg = bundle.getString("singerImg", "");
            songSingerName = getArguments().getString("_song_singer_name");
        }
        if (dataType == 0) {
            UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_rank_list_room_rank_view", "1", songSingerName);
        } else if (dataType == 1) {
            UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_rank_list_total_rank_view", "1", songSingerName);
        }
        // Must run after argument parsing, because the adapter built in initViews reads dataType,
        // roomId and isRoomManager. It must also run before setupListeners, which attaches to the
        // views initViews finds.
        initViews(view);
        setupListeners();

        // The jump delegate is created first so it can be handed to the rank delegate as its
        // controller. The rank delegate receives singerImg as its competition id and singerId as
        // its seat index.
        kingPkDelegate = new KingPkJumpDelegate(this);
        addDelegate(kingPkDelegate);
        delegate = new StarZoneRankDelegate(this);
        delegate.setView(view);
        addDelegate(delegate);
        delegate.setController(kingPkDelegate);
        delegate.setCompetitionId(singerImg);
        delegate.setSeatIndex(singerId);

        // A level passed in the arguments is shown directly; otherwise it is fetched over the
        // network, which loadCompetitorLevel only does for a logged-in user.
        if (bundle != null) {
            KingPkCompetitorLevel competitorLevel = getArguments().getParcelable("competitorLevel");
            if (competitorLevel != null) {
                delegate.showCompetitorLevel(competitorLevel);
            } else {
                loadCompetitorLevel();
            }
        }
        hidden = false;
        DeviceUtils.setActivityFlag(getActivity(), false);
    }

    public void onEventMainThread(KingPkEvent event) {
        if (!isAlive())
            return;
        // Only event code 1 restarts the list from page 1; other codes are ignored.
        if (event != null && event.event == 1) {
            reloadFromStart();
        }
    }

    public void onEventMainThread(IntSignalEvent event) {
        if (!isAlive()) {
            return;
        }
        // Any non-null IntSignalEvent restarts the list from page 1, whatever it carries.
        if (event != null) {
            reloadFromStart();
        }
    }

    private void loadCompetitorLevel() {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {

            @Override
            public void onSuccess(KingPkCompetitorLevel competitorLevel) {
                // The level is shown only when it carries a player base and the delegate still
                // exists. A failure is ignored, so the bottom bar keeps whatever it showed before.
                if (competitorLevel != null && competitorLevel.getPlayerBase() != null && delegate != null) {
                    delegate.showCompetitorLevel(competitorLevel);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError cause) {
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Only scrolls already loaded rows back to the top and starts no request; the first load
        // comes from onFragmentFirstStart.
        if (adapter != null && !adapter.isEmpty() && listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadData();
    }

    private void setupListeners() {
        View.OnClickListener reloadListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so they cannot block the retry. The retry runs
                // only when NetworkUtils.checkNetwork passes.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
                loadData();
            }
        };
        emptyView.setEmptyViewClickListener(reloadListener);
        emptyView.setErrorViewClickListener(reloadListener);

        tipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                showGoldRule();
            }
        });

        // 刷新事件监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadFromStart();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the room rank pages. The total rank also has load-more switched off in
                // updateRankList.
                if (dataType == 0) {
                    findApmDelegate();
                }
            }
        });
    }

    protected void handleRankList(StarZoneFansRankList result) {
        updateRankList(result);
    }

    private void updateRankList(StarZoneFansRankList result) {
        // Clears the refresh and footer indicators before branching, so they stop whether the
        // answer is null, empty or full.
        pendingRequests.remove(dataType);
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        emptyView.hideAllView();
        // A null answer drops every row and shows the full-screen error, which also hides the
        // bottom rank bar.
        if (result == null) {
            adapter.clear();
            showErrorView("");
        } else {
            listView.setVisibility(View.VISIBLE);
            List<StarZoneFansRankInfo> list = result.getRankDetail();
            // Decorations and the user's own rank are updated even when the list is empty, so the
            // bottom bar still shows the user's position.
            uploadPlayers(list);
            updateDelegate(result);
            if (CollectionUtils.isNotEmpty(list)) {
                if (pageNo == 1) {
                    adapter.setList(list);
                } else {
                    adapter.addData(list);
                }
                if (dataType == 0) {
                    // Load-more stays on only after a full page. For example, 20 rows mean another
                    // page may exist, while 13 rows end the list.
                    listView.setLoadMoreEnable(list.size() == pageSize);
                    listView.loadFinish(list.size() != pageSize);
                } else {
                    listView.setLoadMoreEnable(false);
                    listView.loadFinish(true);
                }
                pageNo++;
            } else if (adapter.isEmpty()) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                adapter.clear();
                emptyView.setEmptyMessage("还没有人上榜，快去做TA的头号粉丝");
                emptyView.showEmpty();
            }
        }
    }

    private void uploadPlayers(List<StarZoneFansRankInfo> list) {
        // Collects each row's player into a list for DecorationManager. The null callback means
        // nothing here waits for the decorations to load.
        List<PlayerBase> players = DecorationUtils.convertList(list, true, false, new DecorationUtils.Converter<StarZoneFansRankInfo, PlayerBase>() {
            @Override
            public void convert(StarZoneFansRankInfo rankInfo, List<PlayerBase> list) {
                list.add(rankInfo.getPlayer());
            }
        });
        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(players), (DecorationManager.Callback2) null);
    }

    //更新底部当前用户信息
    public void updateDelegate(StarZoneFansRankList result) {
        // Skipped when there is no logged-in user id. The mode is set from dataType before the
        // user's nickname, avatar and rank from the result are shown.
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        if (delegate != null) {
            delegate.setMode(dataType);
            delegate.showPlayerInfo(GlobalUser.getNickname(), GlobalUser.getHeadImg());
            delegate.showMyRank(result);
        }
    }

    //不需要底部状态条
    public void isSpecialFragment() {
        // Hides the delegate's bottom rank bar; called on a full-screen error and on logout.
        if (delegate != null) {
            delegate.hideRankLayout();
        }
    }

    protected void handleLoadError(String msg) {
        pendingRequests.remove(dataType);
        listView.onRefreshComplete();
        listView.loadFinish(false);
        listView.hiddenFootLoading();
        // With no rows yet, the failure takes over the screen; with rows shown, or a null adapter,
        // the rows stay and a toast explains. An unavailable network replaces the server message,
        // and an empty server message falls back to ktv_service_error.
        if (adapter != null && adapter.isEmpty()) {
            showErrorView(msg);
        } else {
            String message = msg;
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.ktv_service_error);
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                message = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            ToastUtils.show(activity, message);
        }
    }

    private void showErrorView(String content) {
        // Uses the same message choice as handleLoadError, and additionally hides the bottom rank
        // bar.
        isSpecialFragment();
        String message = content;
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.ktv_service_error);
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            message = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        emptyView.setErrorMessage(message);
        emptyView.showError();
    }

    protected void initViews(View view) {
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        ListViewUtils.setupListView(listView.getRefreshableView());

        headerView = View.inflate(activity, R.layout.douge_star_chat_rank_list_header, null);
        tipsView = (SkinTextWithDrawable) headerView.findViewById(R.id.ktv_star_zone_tips);
        // The header holding the tips view is added before the adapter is set.
        listView.addHeaderView(headerView);

        adapter = new StarFansRankAdapter(activity, this, roomId);
        adapter.setListType(dataType);
        adapter.setCanManage(isRoomManager);
        listView.setAdapter(adapter);
        // Starts with pull-down only; load-more is switched on later by updateRankList when a full
        // room-rank page arrives.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.setSingerName(songSingerName);
        listView.hiddenFootLoading();
        adjustListBottomMargin();
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // Shows the loading state until the first answer or error replaces it.
        emptyView.showLoading();
        // Opaque white text for the empty and error messages.
        emptyView.setCustomTextColor(0xffffffff);
        tipsView.setmNormalColor(activity.getResources().getColor(R.color.skin_text_qt));
        if (dataType == 0) {
            tipsView.setText("粉丝贡献电力值实时排名，每天0点清空重新统计");
        } else if (dataType == 1) {
            tipsView.setText("粉丝贡献电力值实时排名，每天0点清空重新统计");
        }
    }


    @Override
    public void onUserLogout() {
        super.onUserLogout();
        isSpecialFragment();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshAdapterIfDirty();
    }

    private void refreshAdapterIfDirty() {
        // dataChanged is set by onEvent(UserRelationEvent) while the fragment is paused. The
        // redraw happens here on resume, and the flag is cleared first so it runs once.
        if (dataChanged && adapter != null) {
            dataChanged = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for the first load and for retries. Unlike reloadFromStart it keeps pageNo, so a retry
     * after a failed page re-requests that same page.
     */
    private void loadData() {
        showLoadingIfEmpty();
        if (dataType == 0) {
            findApmDelegate();
        } else {
            loadTotalRank();
        }
    }

    /**
     * 数据为空，每次都显示loadding
     */
    public void showLoadingIfEmpty() {
        if (adapter != null && emptyView != null && adapter.isEmpty()) {
            emptyView.showLoading();
        }
    }

    /**
     * 根据是否登录动态调整列表的底部距离
     */
    private void adjustListBottomMargin() {
        if (listView == null) {
            return;
        }
        boolean isLoggedIn = GlobalUser.isLoggedIn();
        // A 73 dp margin when logged in leaves room below the list for the user's own rank bar.
        // Because this runs only from initViews, it reflects the login state at view creation.
        int margin = CommonUtils.dpToPx(activity, isLoggedIn ? 73.0F : 0.0F);
        if (listView != null && (listView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            // The margin and layout are touched only when the value differs, which avoids a
            // needless layout pass.
            if (((RelativeLayout.LayoutParams) listView.getLayoutParams()).bottomMargin != margin) {
                ((RelativeLayout.LayoutParams) listView.getLayoutParams()).bottomMargin = margin;
                listView.requestLayout();
            }
        }
    }


    public void loadTotalRank() {
        // Ignores pageNo and load-more. The singer id selects the ranking, and both callbacks
        // clear loading before handing off.
        if (loading) {
            return;
        }
        loading = true;
        StarZoneFansRankProtocol protocol = new StarZoneFansRankProtocol(activity);
        StarZoneFansRankProtocol.Callback2 callback = new StarZoneFansRankProtocol.Callback2() {

            @Override
            public void onSuccess(StarZoneFansRankList starFansRankList) {
                loading = false;
                handleRankList(starFansRankList);
            }

            @Override
            public void onFailure(int errCode, String errMsg,
                                  ProtocolError cause) {
                loading = false;
                handleLoadError(errMsg);
            }
        };
        protocol.fetchFansRank(0, singerId, callback);
    }

    public void findApmDelegate() {
        // Requests the current pageNo with pageSize 20 for roomId. Both callbacks clear loading
        // before handing off, so a handler that reloads can start a new request.
        if (loading) {
            return;
        }
        loading = true;
        StarZoneFansRankRequest request = new StarZoneFansRankRequest(activity);
        StarZoneFansRankRequest.StarZoneFansRankCallback callback = new StarZoneFansRankRequest.StarZoneFansRankCallback() {

            @Override
            public void onSuccess(StarZoneFansRankList starFansRankList) {
                loading = false;
                handleRankList(starFansRankList);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError cause) {
                loading = false;
                handleLoadError(errMsg);
            }
        };
        request.loadStarZoneFansRank(pageNo, pageSize, roomId, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter from receiving bus events once its views are gone.
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
    }

    /**
     * Set when a row's follow status changed while the list was not visible; refreshAdapterIfDirty
     * consumes it.
     */
    boolean dataChanged;

    public void onEvent(UserRelationEvent event) {
        if (event == null) {
            return;
        }
        int type = event.getType();
        // Type 0 is ignored, and so is any event while the fragment is not paused, since only a
        // hidden list is patched here.
        if (type == 0) return;
        if (!paused) {
            return;
        }
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        List<StarZoneFansRankInfo> items = adapter.getItems();
        if (CollectionUtils.isEmpty((Collection) items)) {
            return;
        }
        long userId = event.getUserId();
        // Type 1 gives status 1 and any other non-zero type gives 0. For example, type 2 for user
        // 42 sets the first row whose player id is 42 to status 0.
        int status = type == 1 ? 1 : 0;
        for (StarZoneFansRankInfo pageItem : items) {
            if (pageItem != null && pageItem.getPlayerBase() != null && pageItem.getPlayerBase().getPlayerId() == userId) {
                pageItem.setStatus(status);
                dataChanged = true;
                break;
            }
        }
    }

    /**
     * Both ranks start again from page 1, so the answer replaces the rows shown. While a request
     * is in flight nothing happens, as the request would be dropped anyway.
     */
    private void reloadFromStart() {
        // Calls made while a request is running are dropped rather than queued.
        if (loading) {
            return;
        }
        pageNo = 1;
        if (dataType == 0) {
            findApmDelegate();
        } else {
            loadTotalRank();
        }
    }

    private void showGoldRule() {
        // Needs a non-empty room rule, and repeated taps caught by
        // AppStatHelper.isRepeatWithin(1000) are ignored.
        if (StringUtils.isEmpty(roomRule)) {
            return;
        }
        if (AppStatHelper.isRepeatWithin(1000)) {
            return;
        }
        try {
            // The dialog is built once from the URL-decoded UTF-8 rule and reused after that. It
            // is shown only while the fragment is alive and resumed, and a decode error is printed
            // so the dialog simply does not appear.
            if (goldRuleDialog == null) {
                String result = URLDecoder.decode(roomRule, "utf-8");
                if (LogUtils.isDebug()) {
                    LogUtils.debug("drr", "result:" + result);
                }
                goldRuleDialog = new KtvDougeGoldRuleDialog(activity);
                goldRuleDialog.loadRule(result);
            }
            if (isAlive() && resumed) {
                goldRuleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(QuadIntEvent event) {
        // Only the room rank reacts. Rows are addressed by index through count, and an index that
        // is negative or past the adapter's end is ignored.
        if (dataType == 1) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.count < 0) {
            return;
        }
        // Kind 1 patches one row in place; kind 0 reloads from page 1.
        if (event.kind == 1) {
            //更新单人禁言刷新界面
            if (adapter != null && adapter.getCount() > event.count) {
                StarZoneFansRankInfo rankInfo = (StarZoneFansRankInfo) adapter.getItem(event.count);
                // end is always applied to the ban-link flag, and to the ban-chat flag only when
                // start is 1. For example, count 3, start 1, end 1 sets both flags on row 3.
                if (event.start == 1) {
                    rankInfo.setBanChat(event.end);
                }
                rankInfo.setBanLink(event.end);
                adapter.notifyDataSetChanged();
            }
        } else if (event.kind == 0) {
            if (dataType == 0) {
                reloadFromStart();
            }


        }
    }
}
