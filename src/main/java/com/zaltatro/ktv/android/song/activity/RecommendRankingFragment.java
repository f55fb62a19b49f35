/*
 * Shows a scrollable ranking of opus entries for one song, fetched through FriendsRankingRequest
 * and drawn by RankingAdapter, with KtvEmptyView covering loading, empty and error states. The
 * views are built in onViewCreated, and loads started by setSongId or onStatusChanged run only
 * after that, because needLoad is false while emptyView or adapter is still null. The loading flag
 * keeps at most one request in flight. A successful response fills the adapter, finds the current
 * user's own entry, posts a PageChangeEvent and may scroll to a player id stored earlier by a
 * TimeEvent.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.FriendsRanking;
import com.zaltatro.dto.sing.match.FriendsRankingList;
import com.zaltatro.dto.sing.rank.SongRankDescription;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.event.model.PageChangeEvent;
import com.zaltatro.ktv.android.event.model.RefreshEvent;
import com.zaltatro.ktv.android.event.model.TimeEvent;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.FriendsRankingRequest;
import com.zaltatro.ktv.android.song.adapter.RankingAdapter;
import com.zaltatro.ktv.android.song.SongContainer;
import com.zaltatro.ktv.android.song.helper.SongRankHeaderDelegate;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲详情推荐排行榜界面
 */
@PageInfo(id = 833946897)
public class RecommendRankingFragment extends KtvSwipeBaseFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer, SongContainer {

    private int songId;
    private KtvPullToRefreshListView refreshListView;
    private RankingAdapter adapter;
    private KtvEmptyView emptyView;
    private FriendsRankingRequest rankingRequest;
    private LoadingController loadStateHelper;
    /**
     * True from the moment requestRanking sends until either callback runs; every entry point that
     * loads checks it first.
     */
    private boolean loading;
    private boolean userRanked = false;//用户是否存在排名

    /**
     * 当前用户上榜作品的id
     */
    protected long userOpusId = 0;
    /**
     * One-based rank of the current user's entry in opusRanks; 0 means the user has no entry.
     */
    private int userRankPosition = 0;

    protected SongRankHeaderDelegate rankHelper;
    private ListPlayDelegate mediaHelper;
    private int comeFrom;

    /**
     * Read in onViewCreated and again on login; only the empty-list checks in needLoad branch on
     * it.
     */
    private long currentUserId;

    /**
     * 需要定位到的用户id
     */
    private long focusPlayerId;
    /**
     * Entries from the last non-empty response, or null after an empty one; getUserRankPlayers
     * reads from it.
     */
    private List<FriendsRanking> opusRanks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_song_detail_rec_rank_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        currentUserId = GlobalUser.getUserId();
        // Runs before initViews so that comeFrom is set when it is passed to the adapter.
        parseArguments(arguments);
        initViews(view);
        initListeners();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mediaHelper != null) {
            // mediaHelper exists only after initViews, so a resume before the view is built skips
            // this.
            mediaHelper.init();
        }
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        //可以重置状态
        if (mediaHelper != null) {
            mediaHelper.reset();
        }
    }

    public void setSongId(int songId) {
        if (this.songId != songId) {
            this.songId = songId;
            // Clearing makes the adapter empty, which is the condition needLoad requires before
            // loading the new song.
            if (adapter != null) {
                adapter.clear();
            }
            // While a request is in flight, no new one starts here. That request's response is
            // dropped and the new song is fetched in its place.
            if (needLoad() && !loading) {
                emptyView.showLoading();
                requestRanking();
            }
        }
    }

    private void parseArguments(Bundle arg){
        if (arg != null) {
            if (arg.containsKey("songId")){
                // songId is only overwritten when the key is present, so a value set earlier
                // through setSongId survives; comeFrom falls back to 0 when absent.
                songId = arg.getInt("songId");
            }
            comeFrom = arg.getInt("comeFrom");
        }
    }

    private void initViews(View view) {
        refreshListView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_dynamic_opus_list);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only pull-down refresh is used; the pull-up callback below is left empty to match.
        refreshListView.setLoadMoreEnable(false);
        refreshListView.setScrollingWhileRefreshingEnabled(true);

        adapter = new RankingAdapter(this);
        // The adapter and the play delegate hold each other, and both the play delegate and the
        // header delegate are registered with addDelegate.
        mediaHelper = new ListPlayDelegate(this, adapter);
        addDelegate(mediaHelper);
        adapter.setPlayDelegate(mediaHelper);
        refreshListView.setAdapter(adapter);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_dynamic_empty);
        emptyView.hideAllView();
        rankHelper = new SongRankHeaderDelegate(this, 7);
        rankHelper.setView(refreshListView);
        addDelegate(rankHelper);

        rankingRequest = new FriendsRankingRequest(activity);

        // The list stays hidden until a non-empty response makes it visible.
        refreshListView.setVisibility(View.GONE);
        adapter.setComeFrom(comeFrom);
        //加载、错误、空view
        loadStateHelper = new LoadingController(emptyView, this);
    }

    private void initListeners() {
        ListViewHelper.bindDefaultScrollListener(refreshListView, this, false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull while a request is in flight is ignored and does not start a second
                // request.
                if (loading) {
                    return;
                }
                requestRanking();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking is wrapped so that any Throwable from it never stops the retry from
                // running.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
            	retryLoad(v);
            }

			private void retryLoad(View v) {
				//如果是错误页面，判断网络
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					return;
				}
				emptyView.showLoading();
				requestRanking();
			}
        };
        emptyView.setErrorViewClickListener(clickListener);
        emptyView.setEmptyViewClickListener(clickListener);

        adapter.setOnRankingClickListener(new RankingAdapter.OnRankingClickListener() {
            @Override
            public void onRankingClick(FriendsRanking friendsRanking, int pos) {
                if (friendsRanking != null) {
                    // The whole adapter list and the tapped position go to the playback helper
                    // before the player page opens.
                    OpusPlaybackHelper.playOpusesFrom(activity, adapter.getItems(), pos);
                    playOpus(friendsRanking);
                }
            }
        });
    }

    private void playOpus(FriendsRanking friendsRanking) {
        if (friendsRanking != null) {
            // The fragment's own argument bundle is reused, so the opened page also gets songId
            // and comeFrom alongside the play keys.
            Bundle bundle = getArguments();
            bundle.putLong("PLAY_OPUS_ID_KEY", friendsRanking.getKtvOpusId());
            bundle.putString("PLAY_OPUS_NAME_KEY",friendsRanking.getKtvOpusName());
            bundle.putString("PLAY_OPUS_HASH_KEY", friendsRanking.getKtvOpusHash());
            // The owner id is written only when the entry has a PlayerBase.
            if (friendsRanking.getPlayerBase()!=null){
                bundle.putLong("PLAY_OWNER_ID_KEY", friendsRanking.getPlayerBase().getPlayerId());
            }
            startFragment(PlayOpusFragment.class, bundle);
        }
        if(comeFrom == 1){
            UmsAgent.trackEventWithOneParam(activity, "ktv_midpage_play_av", "0", "5");
        }
    }

    @Override
    public void onLazyLoad() {
        if (refreshListView != null) {
            // Jumps the list back to its first row.
            refreshListView.setSelection(0);
        }
    }

    public void onStatusChanged(boolean isShow) {
        // Clearing hidden first matters because needLoad returns false while hidden is set.
        hidden = !isShow;
        if (!hidden && needLoad() && !loading) {
            emptyView.showLoading();
            requestRanking();
        }
        if (isShow) {
            if (activity == null) {
                return;
            }
            // Posted on every show, even when no reload happens, so listeners get the current
            // userRanked flag and userOpusId.
            EventBus.getDefault().post(new PageChangeEvent(userRanked ? 1 : 0, "\u4f18\u8d28\u63a8\u8350\u4f5c\u54c1", 1, userOpusId));
        }
    }

    private void requestRanking() {
        if (loading){
            return;
        }
        loadStateHelper.bind(false,this);
        loading = true;
        // Captured so the callback can compare the song it asked for with the song current when it
        // answers.
        final int requestSongId = songId;
        rankingRequest.requestFriendsRanking(songId,new FriendsRankingRequest.FriendsRankingCallback() {
            @Override
            public void onSuccess(FriendsRankingList rankingList) {
                loading = false;
                // loading is already false here, so requestRanking is free to send for the new
                // songId.
                if (requestSongId != songId) {
                    requestRanking();
                    return;
                }
                refreshListView.onRefreshComplete();
                loadStateHelper.onPause();

                if (rankingList != null && !CollectionUtils.isEmpty(rankingList.getOpusRank())) {
                    emptyView.hideAllView();
                    refreshListView.setVisibility(View.VISIBLE);
                    opusRanks = rankingList.getOpusRank();
                    // Collects each entry's PlayerBase so DecorationManager can load data for
                    // those players, with no callback.
                    List<PlayerBase> playerList = DecorationUtils.convertList(opusRanks, true, false, new DecorationUtils.Converter<FriendsRanking, PlayerBase>() {
                        @Override
                        public void convert(FriendsRanking element, List<PlayerBase> result) {
                            result.add(element.getPlayerBase());
                        }
                    });
                    DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(playerList), null);
                    adapter.setList(rankingList.getOpusRank());
                    refreshListView.loadFinish(true);
                    // This stops at the first entry owned by the current user. userOpusId and
                    // userRankPosition are reset first and set on a match.
                    userRanked = checkUserRanked(rankingList.getOpusRank());
                    EventBus.getDefault().post(new PageChangeEvent(userRanked ? 1 : 0, "\u4f18\u8d28\u63a8\u8350\u4f5c\u54c1", 1, userOpusId));
                    // focusPlayerId is non-zero only after a matching TimeEvent arrived since the
                    // last non-empty load.
                    if (focusPlayerId != 0) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            FriendsRanking item = (FriendsRanking) adapter.getItem(i);
                            if (item.getPlayerBase()!=null &&item.getPlayerBase().getPlayerId() == focusPlayerId) {
                                EventBus.getDefault().post(new RefreshEvent());
                                int pos = i;
                                // The selected row is one past the match unless the match is the
                                // last item; for example a match at index 2 of 5 selects 3, while
                                // a match at index 4 of 5 stays at 4.
                                if (pos + 1 < adapter.getCount()) {
                                    pos += 1;
                                }
                                final int targetIndex = pos;
                                // Posted with a 100 ms delay, so the selection runs after this
                                // callback returns and after notifyDataSetChanged below.
                                refreshListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshListView.setSelection(targetIndex);
                                    }
                                }, 100);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The focus id is used once and cleared here, but only on a non-empty
                    // response; an empty response keeps it for the next load.
                    focusPlayerId = 0;
                    mediaHelper.init();
                }else {
                    // An empty or null list clears all ranking state and shows the empty view with
                    // its message.
                    userRanked = false;
                    opusRanks = null;
                    adapter.clear();
                    refreshListView.setVisibility(View.GONE);
                    emptyView.setEmptyMessage("\u8fd8\u6ca1\u6709\u63a8\u8350\u4f5c\u54c1\uff0c\u5feb\u6765\u5531\u6b4c\u5427");
                    emptyView.showEmpty();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                loading = false;
                // The error text is the no-network string when offline, otherwise the server's
                // errMsg.
                emptyView.setErrorMessage(!NetworkUtils.isNetworkAvailable(activity) ? getString(R.string.ktv_no_network) : errMsg);
                emptyView.showError();
                loadStateHelper.hide();
                refreshListView.onRefreshComplete();
                refreshListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 判断是否是自己上榜了
     */
    private boolean checkUserRanked(List<FriendsRanking> list) {
        // Compares against GlobalUser.getUserId() at call time; a match at list index 0 gives
        // userRankPosition 1.
        userOpusId = 0;
        userRankPosition = 0;
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (int j = 0; j < list.size(); j++) {
            FriendsRanking rank = list.get(j);
            if (rank.getPlayerBase()!=null &&rank.getPlayerBase().getPlayerId() == GlobalUser.getUserId()) {
                userOpusId = rank.getKtvOpusId();
                userRankPosition = j + 1;
                return true;
            }
        }
        return false;
    }

    private boolean needLoad() {
        // isEmptyLoggedIn and isEmptyLoggedOut together cover every user id, so a visible page
        // loads exactly when its adapter is empty and emptyView exists.
        if (hidden) {
            return false;
        }
        if (isEmptyLoggedIn() || isEmptyLoggedOut()){
            return emptyView != null;
        }
        return false;
    }

    private boolean isEmptyLoggedIn() {
        if (currentUserId > 0) {
            if (adapter != null && adapter.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private boolean isEmptyLoggedOut() {
        if (currentUserId <=0) {
            if (adapter != null && adapter.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getScrollableView() {
        if (refreshListView != null) {
            // Returns the inner ListView rather than the pull-to-refresh wrapper, or null before
            // the views are built.
            return refreshListView.getRefreshableView();
        }
        return null;
    }

    @Override
    public void setSongHash(String value) {
    }

    @Override
    public void setSong(Song song) {
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A failure in tracking is swallowed so handleClick always runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    public void handleClick(View view) {
        int i = view.getId();
        if (i == R.id.ktv_more_text) {//更多用户排行
            Bundle bundle = new Bundle();
            bundle.putInt("songId", songId);
            FragmentLauncher.startFragment(FriendsRankingFragment.class, bundle);

        } else if (i == R.id.ktv_score_ranking_title) {//分数排名
            // Both title clicks read the statically held rank description; when it is not loaded,
            // an empty string is passed and the dialog falls back to a toast.
            SongRankDescription rankDescription = SongRankHeaderDelegate.getRankDescription();
            showDescriptionDialog(rankDescription != null ? rankDescription.getContent_score() : "");

        } else if (i == R.id.ktv_friends_ranking_title) {//朋友圈排名
            SongRankDescription rankDescription = SongRankHeaderDelegate.getRankDescription();
            showDescriptionDialog(rankDescription != null ? rankDescription.getContent_friend() : "");

        }
    }

    private void showDescriptionDialog(String msg) {
        // An empty message shows a toast and opens no dialog.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(activity, "获取失败，请稍后重试");
            return;
        }
        // The dialog has one button that dismisses it; the second button is given empty text and
        // no listener.
        DialogHelper.create(activity, activity.getString(R.string.ktv_song_detail_dialog_title),
                msg, activity.getString(R.string.ktv_live_i_know_msg),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "", null);
    }



    @SuppressWarnings("unused")
    public void onEventMainThread(TimeEvent e) {
        // Only events with trackIndex 7 and a non-zero position are kept; position is later
        // compared with player ids when the next successful load scrolls to that player.
        if (e != null && e.trackIndex == 7 && e.position != 0) {
            focusPlayerId = e.position;
        }
    }
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Refreshed so the empty-list checks in needLoad use the logged-in id.
        currentUserId = GlobalUser.getUserId();
    }

    @Override
    public List<PlayerBase> getUserRankPlayers() {
        // Returns up to three players starting at the user's own entry; for example rank 3 in a
        // list of 4 takes indices 2 and 3, giving two players.
        List<PlayerBase> playerBaseList = new ArrayList<>(3);
        // An empty list, no user rank or a rank beyond the list size gives an empty result.
        if (CollectionUtils.isEmpty(opusRanks) || userRankPosition <= 0 || opusRanks.size() < userRankPosition) {
            return  playerBaseList;
        }
        for (int i = userRankPosition - 1; i < userRankPosition + 2 && i < opusRanks.size(); i++) {
            playerBaseList.add(opusRanks.get(i).getPlayerBase());
        }
        return  playerBaseList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadStateHelper != null) {
            // Cancels the loading controller when the view goes away.
            loadStateHelper.cancel();
        }
    }

    @Override
    public void reportPageSelected(boolean isShow) {
        try {
            // The page is recorded for tracking before visibility handling, and a tracking failure
            // never blocks onStatusChanged.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }
        onStatusChanged(isShow);
    }

}
