/*
 * Shows a pull-to-refresh list of chorus rankings for one song and lets the user open any entry in
 * the player. The song arrives in the arguments bundle or later through setSong. Loading waits
 * until the page is first shown (onStatusChanged), or until onActivityCreated when the activity or
 * list did not yet exist. loadData checks the network and shows a loading state, then
 * requestRanking picks one of two protocol requests; both success paths feed applyRanking. The
 * requesting flag keeps requests from overlapping, and the user's rank from findUserPosition is
 * broadcast in PageChangeEvent and read back by getUserRankPlayers.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.rank.ChorusRanking;
import com.zaltatro.dto.sing.rank.SGetChorusRankingList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.event.model.PageChangeEvent;
import com.zaltatro.ktv.android.event.model.RefreshEvent;
import com.zaltatro.ktv.android.event.model.TimeEvent;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.rank.ChorusListRequest;
import com.zaltatro.ktv.android.protocol.rank.ChorusRankingRequest;
import com.zaltatro.ktv.android.song.SongContainer;
import com.zaltatro.ktv.android.song.adapter.ChorusRankingAdapter;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.android.song.helper.SongRankHeaderDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used as a page inside a song container: ScrollableContainer exposes the inner ListView
 * to a scrolling host, and SongContainer lets the song be replaced after creation.
 */
@FragmentId(id = 613947334)
public class ChorusRankingFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer,
        SongContainer {

    protected KtvPullToRefreshListView listView;
    // 歌曲信息
    protected Song song = null;
    /**
     * A non-zero scid sends requestRanking down the ChorusRankingRequest branch.
     */
    protected int scid = 0;
    protected BaseListAdapter2 adapter;
    protected String songName;
    // 当前用户排行
    protected int userRankPosition = 0;
    private boolean firstLoad = true;// 是否是第一次显示页面的状态
    /**
     * Set just before a request is sent and cleared in each callback and in showLoadError; while
     * true, requestRanking returns without sending. Pull-down refresh clears it first.
     */
    protected boolean requesting = false;
    /**
     * Set when the page became visible before the activity or listView existed, so
     * onActivityCreated can run the deferred event and first load.
     */
    private boolean pendingLoad = false;
    /**
     * Label returned by getRankTypeName when rankType is 2; not reassigned in this class.
     */
    protected String areaName = "地区";
    /**
     * Set to 4 here, so getRankTypeName yields "合唱"; it is also matched against
     * TimeEvent.trackIndex.
     */
    protected int rankType = 4;
    protected long targetPlayerId = 0;// 记录定位时需要查找的玩家id
    /**
     * Opus id of the user's entry; only overwritten when findUserPosition finds a new match.
     */
    protected long userOpusId = 0;
    /**
     * Upper-cased hash key of the song; if it is empty, requestRanking stops with a toast.
     */
    protected String songHash = null;
    protected int songId = 0;
    private LoadingController pageState;
    protected int comeFrom;
    protected EmptyLayout emptyLayout;// 加载失败Layout
    /**
     * Created lazily by requestRanking and refilled on each successful response;
     * getUserRankPlayers reads from it.
     */
    private ArrayList<ChorusRanking> opusRankList;// 合唱排行榜数据
    protected SongRankHeaderDelegate listHelper;
    private ListPlayDelegate rankingHelper;// 播放Delegate

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_pull_refresh_listview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because setListeners attaches to the emptyLayout, adapter and
        // listView it creates.
        initViews(view);
        setListeners(view);
    }

    @Override
    public void onLazyLoad() {
        // Only scrolls back to the top; the data load itself is triggered by onStatusChanged.
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Called from reportPageSelected. When shown with the activity and list ready, posts the
     * current rank data and starts the load the first time only; otherwise defers through
     * pendingLoad. Being hidden only updates the hidden flag.
     */
    public void onStatusChanged(boolean isScreen) {
        // Calls the base implementation directly, because the overridden reportPageSelected would
        // call back into this method.
        super.reportPageSelected(isScreen);
        this.hidden = !isScreen;
        if (isScreen) {
            if (activity != null && null != listView) {
                EventBus.getDefault().post(
                        new PageChangeEvent(userRankPosition, getRankTypeName(), userOpusId));
                // 第一次显示时加载数据
                if (firstLoad) {
                    reportAndLoad();
                    // Cleared after the first load so later visibility changes only repost the
                    // PageChangeEvent.
                    firstLoad = false;
                }
            } else {
                // 数据尚未准备好，暂缓处理
                pendingLoad = true;
            }
        }
    }

    /**
     * Maps rankType to a label: 2 gives areaName; 3, 4, 6 and 7 give fixed labels; 0, 1 and any
     * other value keep "全国". With rankType 4 the result is "合唱".
     */
    protected String getRankTypeName() {
        String rankTypeName = "全国";
        switch (rankType) {
            case 0:
            case 1:
            default:
                break;
            case 2:
                rankTypeName = areaName;
                break;
            case 3:
                rankTypeName = "本周";
                break;
            case 4:
                rankTypeName = "合唱";
                break;
            case 6:
            case 7:
                rankTypeName = "优质推荐";
                break;
        }
        return rankTypeName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays what onStatusChanged deferred when the page became visible before the views were
        // ready.
        if (pendingLoad) {
            EventBus.getDefault().post(
                    new PageChangeEvent(userRankPosition, getRankTypeName(), userOpusId));
            if (firstLoad) {
                reportAndLoad();
                firstLoad = false;
            }
            // Reset so that a later onActivityCreated does not repeat the deferred work.
            pendingLoad = false;
        }
    }

    protected void reportAndLoad() {
        // Starts an APM timing mark for the chorus list before loading, with the error-click flag
        // false.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SONG_DETAIL_CHORUS_LIST,
                Long.valueOf(-2));
        loadData(false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Redraws rows on return and re-initialises the play delegate. adapter is used without a
        // null check, so this expects initViews to have run.
        adapter.notifyDataSetChanged();
        if (rankingHelper != null) {
            rankingHelper.init();
        }
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);

        // Resets the play delegate's state when new arguments arrive.
        if (rankingHelper != null) {
            rankingHelper.reset();
        }
    }

    protected void initViews(View view) {
        // Reads comeFrom and the song under "SONG_FLAG". A songId of -1 gets the generic name
        // "演唱"; any other id uses getSongNameWithTag.
        Bundle bundle = getArguments();
        if (bundle != null) {
            comeFrom = bundle.getInt("comeFrom");
            song = bundle.getParcelable("SONG_FLAG");
            if (song != null) {
                if (!TextUtils.isEmpty(song.getHashKey())) {
                    songHash = song.getHashKey().toUpperCase();
                }
                songId = song.getSongId();
                scid = song.getScid();
                if(song.getSongId() == -1){
                    songName = "演唱";
                }else{
                    songName = song.getSongNameWithTag();
                }
                
            }
        }
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_refresh_list);
        // Only pull-down refresh is used; the pull-up callback below is empty.
        listView.setLoadMoreEnable(false);
        adapter = new ChorusRankingAdapter(this, activity, songName);
        ((ChorusRankingAdapter) adapter).setShowPlayButton(true);
        listView.setAdapter(adapter);

        // Header delegate and play delegate are both registered through addDelegate with this
        // fragment.
        listHelper = new SongRankHeaderDelegate(this, 4);
        listHelper.setView(listView);
        addDelegate(listHelper);

        // The empty layout wraps the inner list view and shows loading until the first result or
        // error.
        emptyLayout = new EmptyLayout(activity, (AdapterView<?>) listView.getRefreshableView(),
                49);
        emptyLayout.showLoading();

        // pageState drives emptyLayout. loadData binds it, and the request paths call onPause,
        // hide or onResume on it.
        pageState = new LoadingController(emptyLayout, this);

        // The play delegate and the adapter are linked both ways: the delegate gets the adapter
        // here, and the adapter gets the delegate via setPlayHelper.
        rankingHelper = new ListPlayDelegate(this, (ChorusRankingAdapter) adapter);
        addDelegate(rankingHelper);
        ((ChorusRankingAdapter) adapter).setPlayHelper(rankingHelper);
        ((ChorusRankingAdapter) adapter).setSourceType(comeFrom);
    }

    protected void setListeners(View view) {
        // The error view retries through loadData(true). A failure in click tracking is swallowed,
        // so the retry still runs.
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleErrorClick(v);
            }

            public void handleErrorClick(View v) {
                loadData(true);
            }
        });

        ((ChorusRankingAdapter) adapter)
                .setOnChorusClickListener(new ChorusRankingAdapter.OnChorusClickListener() {

                    @Override
                    public void onChorusClick(long chorusId, String chorusName, String chorusHash,
                            long spid) {
                        // comeFrom 1 reports one stat event; other sources report two different
                        // events. Both paths then open the player.
                        if (comeFrom == 1) {
                            UmsAgent.trackEventWithOneParam(activity,
                                    "ktv_midpage_play_av", "0", "6");
                        } else {
                            UmsAgent.trackEvent(activity,
                                    "ktv_singledetail_open_jump_chorus");
                            UmsAgent.trackEventWithOneParam(activity,
                                    "ktv_click_chorus_avplay", "3");
                        }
                        openPlayOpus(chorusId, chorusName, chorusHash, spid);
                    }
                });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears requesting first, so a manual refresh is not ignored while an earlier
                // request is still outstanding.
                requesting = false;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    /**
     * Builds the player arguments; the spid from the adapter is passed as PLAY_OWNER_ID_KEY. The
     * extra stat event is skipped when comeFrom is 1.
     */
    protected void openPlayOpus(long opusId, String opusName, String hashKey, long userId) {
        // 打开视频播放 fragment
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        bundle.putString("PLAY_OPUS_HASH_KEY", hashKey);
        bundle.putLong("PLAY_OWNER_ID_KEY", userId);
        startFragment(PlayOpusFragment.class, bundle);

        if (comeFrom == 1) {
            return;
        }
        UmsAgent.trackEvent(activity, "ktv_click_singledetail_hotest_item");
    }

    /**
     * Resets requesting and ends the refresh indicator. When offline, the no-network text replaces
     * the given message, so a server failure seen while offline shows the no-network text.
     */
    protected void showLoadError(String message) {
        requesting = false;
        if (LogUtils.isDebug) {
            LogUtils.debug(message);
        }
        listView.onRefreshComplete();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            emptyLayout.setErrorMessage(getString(R.string.ktv_no_network));
        } else {
            emptyLayout.setErrorMessage(message);
        }
        emptyLayout.showError();
    }

    protected void showLoadingIfEmpty() {
        // Shows the loading view only when the list is empty, so rows already shown stay visible
        // during a refresh.
        if (adapter.getCount() == 0) {
            emptyLayout.showLoading();
        }
    }

    /**
     * Replaces the adapter data, loads decorations, shows the empty state, handles a pending jump
     * to a player, and then re-initialises the play delegate.
     */
    private void applyRanking(List<ChorusRanking> rankings) {
        listView.onRefreshComplete();
        adapter.setList(rankings);

        // Each ranking contributes its lead singer and its second singer, so N rankings give up to
        // 2N players for decoration lookup.
        DecorationUtils.Converter<ChorusRanking, PlayerBase> converter = new DecorationUtils.Converter<ChorusRanking, PlayerBase>() {
            @Override
            public void convert(ChorusRanking src, List<PlayerBase> out) {
                out.add(src.getPlayerBase()); // 主唱
                out.add(src.getChorusPlayer()); // 副唱
            }
        };
        List<PlayerBase> bases = DecorationUtils.convertList(rankings, true, false, converter);
        DecorationManager decorationManager = DecorationManager.getInstance();
        // Decorations load with a null callback, so nothing here waits for them.
        decorationManager.loadWithCallback(UserIdentity.ofPlayers(bases), null);

        // 没有内容的时候显示为空
        if (adapter.getCount() == 0) {
        	emptyLayout.setEmptyMessage(getResources().getString(R.string.ktv_single_song_chorus_empty_tips));
            emptyLayout.showEmpty();
        }
        // 列表加载后，处理跳转操作
        if (targetPlayerId != 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ChorusRanking data = (ChorusRanking) adapter.getItem(i);
                if (data.getPlayerBase() != null
                        && data.getPlayerBase().getPlayerId() == targetPlayerId) {
                    EventBus.getDefault().post(new RefreshEvent());
                    int targetPosition = i + 1 >= adapter.getCount() ? i : i + 1;
                    final int finalTargetPosition = targetPosition;
                    // Selection is posted 100 ms later so it runs after the list has handled the
                    // new data.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(finalTargetPosition);
                        }
                    }, 100);
                    adapter.notifyDataSetChanged();
                }
            }
            // Cleared so that each TimeEvent causes at most one jump.
            targetPlayerId = 0;
        }
        // Re-initialised after the list has been replaced so playback state matches the new rows.
        rankingHelper.init();
    }

    /**
     * Offline goes straight to showLoadError without binding pageState. Otherwise pageState is
     * bound, loading shows only when the list is empty, and the request is sent.
     */
    protected void loadData(final boolean isErrorClick) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showLoadError(getString(R.string.ktv_no_network));
            return;
        }
        pageState.bind(false, this);
        showLoadingIfEmpty();
        requestRanking();
    }

    /**
     * Guards run in order: no network shows an error and hides pageState; an empty hash shows a
     * toast and resumes pageState without an error view; an in-flight request returns silently.
     */
    protected void requestRanking() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            listView.onRefreshComplete();
            showLoadError(getString(R.string.ktv_no_network));
            pageState.hide();
            return;
        }
        if (TextUtils.isEmpty(songHash)) {
            listView.onRefreshComplete();
            if (LogUtils.isDebug) {
                LogUtils.debug("Hash值为空");
            }
            ToastUtils.show(activity, getString(com.zaltatro.common.R.string.ktv_song_ban_out));//没有Hash值不能演唱
            pageState.onResume();
            return;
        }
        if (requesting) {
            return;
        }
        if (opusRankList == null) {
            opusRankList = new ArrayList<ChorusRanking>();
        }
        requesting = true;

        // Songs with an id above 1000000000, or with a non-zero scid, use ChorusRankingRequest,
        // which also takes scid. Example: scid 5 with a small song id still takes this branch. All
        // other songs use ChorusListRequest.
        if ((null != song && song.getSongId() > 1000000000L) || (scid != 0)) {
            new ChorusRankingRequest(activity).request(songId, songHash, scid,
                    new ChorusRankingRequest.RankingCallback() {

                        @Override
                        public void onSuccess(SGetChorusRankingList mode) {
                            List<ChorusRanking> chorusRanks = new ArrayList<ChorusRanking>();
                            requesting = false;
                            pageState.onPause();
                            // A null response only clears requesting and pauses pageState; the
                            // list and the refresh indicator are left as they were.
                            if (mode != null) {
                                // Type 0 shows the unsupported-type message and returns, leaving
                                // the adapter and opusRankList unchanged.
                                if (mode.getType() == 0) {
                                    //type为0则显示暂无榜单
                                    listView.onRefreshComplete();
                                    emptyLayout.hideAllView();
                                    emptyLayout.setEmptyDrawable(R.drawable.empty_icon);
                                    emptyLayout.setEmptyMessage("榜单暂不支持该伴奏类型");
                                    emptyLayout.showEmpty();
                                    return;
                                }
                                chorusRanks = mode.getOpusRank();

                                // 更新当前用户排名位置
                                opusRankList.clear();
                                if (CollectionUtils.isNotEmpty(chorusRanks)) {
                                    //使用从详情页传过来的歌名
                                    if (!TextUtils.isEmpty(songName)) {
                                        for (ChorusRanking rank : chorusRanks) {
                                            rank.setOpusName(songName);
                                        }
                                    }

                                    opusRankList.addAll(chorusRanks);
                                    // The rank is only recomputed when the list is non-empty, so
                                    // an empty response keeps the previous userRankPosition.
                                    userRankPosition = findUserPosition(chorusRanks);
                                    postRankEvent(getRankTypeName());
                                }

                                applyRanking(chorusRanks);
                            }
                        }

                        @Override
                        public void onFail(int statusCode,
                                String reasonPhrase, ProtocolError errors) {
                            showLoadError(reasonPhrase);
                            pageState.hide();
                        }
                    });
        } else {
            new ChorusListRequest(activity).request(songId, songHash,
                    new ChorusListRequest.ChorusListCallback() {

                        @Override
                        public void onSuccess(List<ChorusRanking> rankings,
                                boolean isError) {
                            requesting = false;
                            // The toast is shown, but the returned rankings are still applied
                            // below.
                            if (isError) {
                                ToastUtils.show(activity, getString(R.string.ktv_service_error));
                            }
                            opusRankList.clear();
                            pageState.onPause();
                            if (CollectionUtils.isNotEmpty(rankings)) {

                                //使用从详情页传过来的歌名
                                if (!TextUtils.isEmpty(songName)) {
                                    for (ChorusRanking rank : rankings) {
                                        rank.setOpusName(songName);
                                    }
                                }

                                opusRankList.addAll(rankings);
                                userRankPosition = findUserPosition(rankings);
                                postRankEvent(getRankTypeName());
                            }
                            // Passes opusRankList, which is empty when rankings is null or empty,
                            // so applyRanking then shows the empty message.
                            applyRanking(opusRankList);
                        }

                        @Override
                        public void onFail(int statusCode,
                                String reasonPhrase, ProtocolError errors) {
                            showLoadError(reasonPhrase);
                            pageState.hide();
                        }
                    });
        }
    }

    /**
     * Posts only while the page is visible and not paused; onStatusChanged reposts when the page
     * is shown later.
     */
    protected void postRankEvent(String name) {
        if (getUserVisibleHint() && !paused) {
            EventBus.getDefault().post(
                    new PageChangeEvent(userRankPosition, name, userOpusId));
        }
    }

    /**
     * Returns the 1-based position of the first entry owned by the current user and stores its
     * opus id. Example: a match at index 2 returns 3. Returns 0 for an empty list or no match.
     */
    private int findUserPosition(List<ChorusRanking> rankings) {
        if (CollectionUtils.isEmpty(rankings)) {
            return 0;
        }
        for (int i = 0; i < rankings.size(); i++) {
            ChorusRanking item = rankings.get(i);
            if (item.getPlayerBase() != null
                    && item.getPlayerBase().getPlayerId() == GlobalUser
                            .getUserId()) {
                userOpusId = item.getOpusId();
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * EventBus delivers this on the main thread. When trackIndex equals rankType, event.position
     * is stored as the player id to find; the jump happens in the next applyRanking and no reload
     * is started here. Skipped for HotOpusFragment instances.
     */
    public void onEventMainThread(TimeEvent event) {
        if (this instanceof HotOpusFragment) {
            return;
        }
        if (event == null
                || event.position == 0
                || paused) {
            return;
        }

        // 记录定位时需要查找的玩家id，等数据加载完再作处理
        if (rankType == event.trackIndex) {
            targetPlayerId = event.position;
        }
    }

    /**
     * The user id changed, so the rank is recomputed from the rows already loaded and reposted;
     * nothing is reloaded.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (this instanceof HotOpusFragment) {
            return;
        }

        if (null != adapter
                && !CollectionUtils.isEmpty(adapter.getItems())) {
            userRankPosition = findUserPosition(adapter.getItems());
            postRankEvent(getRankTypeName());
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null until initViews has created the list.
        if (null == listView) {
            return null;
        }
        return ((ListView) listView.getRefreshableView());
    }

    @Override
    public void setSong(Song song) {
        // A stored hash that differs from the new song's hash clears the adapter, which then
        // triggers a reload below. The same song keeps its rows and is not reloaded. A song
        // without a hash keeps the previous songHash.
        if(song != null){
            if (!StringUtils.isEmpty(songHash)) {
                if (!songHash.equals(song.getHashKey())) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
            }
            this.song = song;
            if (!TextUtils.isEmpty(song.getHashKey())) {
                this.songHash = song.getHashKey().toUpperCase();
            }
            this.songId = song.getSongId();
            this.scid = song.getScid();
            if(song.getSongId() == -1){
                this.songName = "演唱";
            }else{
                this.songName = song.getSongNameWithTag();
            }
            if (adapter != null && adapter.isEmpty()) {
                loadData(false);
            }
        }
    }

    @Override
    public void setSongHash(String hash) {
       // Stored as given, without upper-casing and without a reload.
       this.songHash = hash;
    }

    @Override
    public List<PlayerBase> getUserRankPlayers() {
        // Returns the user's entry plus up to two entries after it. Example: position 5 in a list
        // of 6 reads indices 4 and 5, giving 2 players. Returns an empty list when the user is not
        // ranked.
        List<PlayerBase> players = new ArrayList<PlayerBase>(3);
        if (!CollectionUtils.isEmpty(opusRankList)
                && userRankPosition > 0 && opusRankList.size() >= userRankPosition) {
            for (int i = userRankPosition - 1; i < (userRankPosition + 2)
                    && i < opusRankList.size(); i++) {
                players.add(opusRankList.get(i).getPlayerBase());
            }
        }
        return players;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(pageState != null){
            // Cancels pageState so that no loading callbacks run after the views are gone.
            pageState.cancel();
        }
    }

    @Override
    public void reportPageSelected(boolean isScreen) {
        try {
            // Tracking errors are swallowed so that onStatusChanged below always runs.
            DataCollector.getInstance().trackShow((Object) this);
        } catch (final Throwable e) {
        }
        onStatusChanged(isScreen);
    }

}
