/*
 * Shows a ranked list of performances for one song inside a song-detail parent, with the list kind
 * held in rankType (0 to 3). initViews reads the song and rank type from the arguments and builds
 * the list, adapter, header and play delegates and a loading controller. loadData checks the
 * network and, for type 2, whether the parent has resolved a city; requestRanking then picks a
 * request by song id, scid and rank type. Answers pass through updateOpusList into one of two
 * cached lists and then applyRanking, which fills the adapter, loads player decorations and
 * scrolls. Event-bus handlers change the rank type, the city or a player to scroll to.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.rank.HostOpus;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.event.model.OpusFilterEvent;
import com.zaltatro.ktv.android.event.model.PlayerSelectEvent;
import com.zaltatro.ktv.android.event.model.RefreshEvent;
import com.zaltatro.ktv.android.event.model.TimeEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.android.protocol.rank.OpusRankByCityProtocol;
import com.zaltatro.ktv.android.protocol.rank.OpusRankListRequest;
import com.zaltatro.ktv.android.protocol.rank.OpusRankProtocol;
import com.zaltatro.ktv.android.protocol.rank.OpusRankRequest;
import com.zaltatro.ktv.android.song.adapter.OpusListAdapter;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.android.song.helper.SongRankHeaderDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 763234323)
public class HotOpusFragment extends ChorusRankingFragment implements ScrollableHelper.ScrollableContainer{
    /**
     * Set while an OpusRankProtocol or OpusRankByCityProtocol request is in flight; the inherited
     * requesting flag is the one checked on the other two request paths.
     */
    private boolean requesting2 = false;
    /**
     * Filled by the scid path and by rank types 0 and 1, and redrawn by the filter event when
     * switching to type 0 or 1.
     */
    private ArrayList<HostOpus> opusList;
    /**
     * Filled only by the protocol path used for rank types 2 and 3.
     */
    private ArrayList<HostOpus> rankOpusList;
    private ListPlayDelegate opusHelper;
    /**
     * Panel shown when the city ranking cannot run for lack of a resolved location.
     */
    private View lbsFailView;
    /**
     * Zero means no city is known; requestRanking loads type 2 only when this is nonzero. It is
     * set from a PlayerSelectEvent or by queryCityCode.
     */
    private int cityCode;
    private LoadingController stateController;

    @Override
    protected void reportAndLoad() {
        // A load started by the base class counts as a normal load, not as a retry from the error
        // view.
        loadData(false);
    }

    @Override
    protected void initViews(View layoutView) {
        if (getArguments() != null) {
            rankType = getArguments().getInt("LIST_TYPE");
            song = getArguments().getParcelable("SONG_FLAG");
            comeFrom = getArguments().getInt("comeFrom");
            if (song != null) {
                if (!TextUtils.isEmpty(song.getHashKey())) {
                    // The hash is stored upper-cased; if it is empty songHash keeps its earlier
                    // value, and requestRanking refuses to load while it is empty.
                    songHash = song.getHashKey().toUpperCase();
                }
                songId = song.getSongId();
                scid = song.getScid();
                // A song id of -1 gets a fixed label instead of the tagged song name; songName is
                // given to the adapter and later written into every fetched opus.
                if (song.getSongId() == -1) {
                    songName = "演唱";
                } else {
                    songName = song.getSongNameWithTag();
                }
            }
        }

        listView = (KtvPullToRefreshListView) layoutView.findViewById(R.id.ktv_refresh_list);
        // Only pull-down refresh is used, and onPullUpToRefresh below does nothing.
        listView.setLoadMoreEnable(false);

        // After inflate the stub is replaced in the hierarchy, so a later lookup returns null and
        // the code falls back to finding the panel by its layout id.
        ViewStub viewStub = (ViewStub) layoutView.findViewById(R.id.ktv_viewstub_lbs_fail);
        if (viewStub != null) {
            lbsFailView = viewStub.inflate();
        }
        if (lbsFailView == null){
            lbsFailView = layoutView.findViewById(R.id.ktv_lbs_fail_layout);
        }

        ((TextView)lbsFailView.findViewById(com.zaltatro.common.R.id.ktv_tv_location_fail_text)).setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        ((TextView)lbsFailView.findViewById(com.zaltatro.common.R.id.ktv_tv_location_fail_guide_text)).setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        // The adapter is built with songName, so songName must be resolved from the arguments
        // before this point.
        adapter = new OpusListAdapter(this, activity, songName);
        listView.setAdapter(adapter);

        listHelper = new SongRankHeaderDelegate(this, rankType);
        listHelper.setView(listView);
        addDelegate(listHelper);

        // The empty layout sits over the inner list view and shows the loading state until the
        // first answer arrives.
        emptyLayout = new EmptyLayout(activity, (AdapterView<?>) listView.getRefreshableView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        emptyLayout.showLoading();
        // The play delegate and the adapter reference each other, so playback and the rows it
        // affects stay linked.
        opusHelper = new ListPlayDelegate(this,(OpusListAdapter) adapter);
        addDelegate(opusHelper);
        ((OpusListAdapter)adapter).setPlayDelegate(opusHelper);


        ((OpusListAdapter) adapter).setRankType(rankType);
        ((OpusListAdapter) adapter).setComeFrom(comeFrom);
        // Created last because it wraps emptyLayout; loadData and every request callback drive it.
        stateController = new LoadingController(emptyLayout, this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Null check covers a resume that arrives before initViews has created the delegate.
        if (opusHelper != null){
            opusHelper.init();
        }
    }

    @Override
    public void onNewBundle(Bundle bundle){
        super.onNewBundle(bundle);
        if (opusHelper != null){
            // A new bundle means a new song, so playback state tied to the old list is reset.
            opusHelper.reset();
        }
    }

    @Override
    protected void setListeners(View view) {
        // A retry from the error view passes isErrorClick true, which the location permission
        // request in loadData receives as its last argument.
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking must never break the click itself
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                reloadOnClick(v);
            }

            public void reloadOnClick(View view) {
                loadData(true);
            }
        });

        view.findViewById(R.id.ktv_btn_system_location_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking must never break the click itself
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openSettingsOnClick(v);
            }

            public void openSettingsOnClick(View view) {
                // Opens the system permission settings so the user can grant location access for
                // the city ranking.
                KGPermission.with(activity).runtime().setting().start();
            }
        });

        ((OpusListAdapter) adapter).setOpusPlayListener(new OpusListAdapter.OpusPlayListener() {

            @Override
            public void openPlayOpus(long songId, String hash, String title, long opusId) {
                // From the middle page (comeFrom 1) a play reports a code per rank type: type 2
                // gives "4", 0 gives "1", 3 gives "2", 1 gives "3". Otherwise type 2 reports
                // cityCode and areaName joined by "#", e.g. 5 and "X" give "5#X", and types 0, 3,
                // 1 report periods "2", "1", "3". Other types report nothing but still play.
                if (comeFrom == 1) {
                    if (rankType == 2) {
                        UmsAgent.onEvent(activity, "ktv_midpage_play_av", "0", "4");
                    } else if (rankType == 0) {
                        UmsAgent.onEvent(activity, "ktv_midpage_play_av", "0", "1");
                    } else if (rankType == 3) {
                        UmsAgent.onEvent(activity, "ktv_midpage_play_av", "0", "2");
                    } else if (rankType == 1) {
                        UmsAgent.onEvent(activity, "ktv_midpage_play_av", "0", "3");
                    }
                } else {
                    if (rankType == 2) {
                        UmsAgent.onEvent(activity, "ktv_singledetail_open_jump_area", cityCode + "#" + areaName);
                    } else if (rankType == 0) {
                        UmsAgent.onEvent(activity, "ktv_singledetail_open_jump_period", "2");
                    } else if (rankType == 3) {
                        UmsAgent.onEvent(activity, "ktv_singledetail_open_jump_period", "1");
                    } else if (rankType == 1) {
                        UmsAgent.onEvent(activity, "ktv_singledetail_open_jump_period", "3");
                    }
                }

                HotOpusFragment.this.openPlayOpus(songId, hash, title, opusId);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both in-flight flags are cleared so a pull always sends a fresh request, even
                // while an earlier one is unanswered.
                requesting = false;
                requesting2 = false;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void loadData(boolean isErrorClick) {
        // The location panel is hidden up front and shown again only if the city check below
        // fails.
        if (lbsFailView != null) {
            lbsFailView.setVisibility(View.GONE);
        }
        stateController.bind(false, this);
        // With no network the error is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showLoadError(getString(R.string.ktv_no_network));
            stateController.hide();
            return;
        }

        // The city ranking asks for location permission first
        if ((getParentFragment() instanceof SongDetailFragment && rankType == 2)) {
            // With no resolved city the list is cleared, the location panel is shown and
            // permission is requested. The callback asks the parent to refresh its rank info
            // instead of loading here, and this call returns without a request.
            SongDetailFragment songDetailFragment = (SongDetailFragment) getParentFragment();
            if (!songDetailFragment.cityResolved) {
                emptyLayout.hideAllView();
                stateController.onResume();
                adapter.clear();
                lbsFailView.setVisibility(View.VISIBLE);
                ActionLogHelper.record();
                PermissionRequester.requestLocationPermission(this, new Action() {

                    @Override
                    public void onAction(Object obj) {
                        onResult((List<String>) obj);
                    }

                    public void onResult(List<String> permissions) {
                        if (getParentFragment() instanceof SongDetailFragment) {
                            ((SongDetailFragment) getParentFragment()).refreshRankInfo();
                        }
                    }
                }, null, "HotOpusFragment", false);
                return;
            }
        }
        if ((getParentFragment() instanceof SongDetailFragment
                && rankType == 2)) {
            if (!((SongDetailFragment) getParentFragment()).cityResolved) {
                emptyLayout.hideAllView();
                stateController.onResume();
                adapter.clear();
                lbsFailView.setVisibility(View.VISIBLE);
                ActionLogHelper.record();
                PermissionRequester.requestLocationPermission(this, new Action() {

                    @Override
                    public void onAction(Object obj) {
                        onResult((List<String>) obj);
                    }

                    public void onResult(List<String> permissions) {
                        if (getParentFragment() instanceof SongDetailFragment) {
                            ((SongDetailFragment) getParentFragment()).refreshRankInfo();
                        }
                    }
                }, null, "HotOpusFragment", isErrorClick);
                return;
            }
        }
        // The loading view appears only when there is nothing to show yet, then the request path
        // for the current type runs.
        showLoadingIfEmpty();
        requestRanking();
    }

    /**
     * Draws a finished list: it ends the pull refresh, sets the adapter, requests decorations for
     * the listed players, scrolls, and handles empty lists and a pending target player.
     */
    private void applyRanking(List<HostOpus> chorusRanks) {
        listView.onRefreshComplete();
        adapter.setList(chorusRanks);

        // The converter collects each opus's player base so decorations can be loaded for all
        // shown players in one call.
        List<PlayerBase> playerBaseList = DecorationUtils.convertList(chorusRanks, true, false, new DecorationUtils.Converter<HostOpus, PlayerBase>() {
            @Override
            public void convert(HostOpus item, List<PlayerBase> result) {
                result.add(item.getPlayerBase());
            }
        });
        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(playerBaseList), null);

        // The scroll to the top is posted at 60 ms, after the adapter change; the target scroll
        // below is posted at 100 ms and so runs after it.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        }, 60);
        // Checked after setList, so both an empty answer and a null list end in the empty message.
        if (adapter.getCount() == 0) {
            emptyLayout.setEmptyMessage(getResources().getString(
                    R.string.ktv_single_song_empty_tips));
            emptyLayout.showEmpty();
        }

        // targetPlayerId is set by a TimeEvent whose trackIndex matched the rank type.
        if (targetPlayerId != 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                HostOpus opus = (HostOpus) adapter.getItem(i);
                if (opus.getPlayerBase() != null
                        && opus.getPlayerBase().getPlayerId() == targetPlayerId) {
                    EventBus.getDefault().post(new RefreshEvent());
                    // The list scrolls to the row after the target's, clamped to the last row.
                    // With 10 rows and the target at index 3 the selection is 4; at index 9 it
                    // stays 9. The loop does not stop, so the last match posts last.
                    final int position = i + 1 >= adapter.getCount() ? i : i + 1;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(position);
                        }
                    }, 100);
                    adapter.notifyDataSetChanged();
                }
            }
            // Cleared so the jump happens only once per event.
            targetPlayerId = 0;
        }
        // The play delegate is re-initialised against the new rows.
        opusHelper.init();
    }

    @Override
    protected void requestRanking() {
        // The network check repeats here so callers other than loadData get the same handling,
        // including ending the pull refresh.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            listView.onRefreshComplete();
            stateController.hide();
            showLoadError(getString(R.string.ktv_no_network));
            return;
        }

        // Without a hash no request is sent; a toast tells the user and the refresh spinner is
        // stopped.
        if (TextUtils.isEmpty(songHash)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("Hash值为空");
            }
            listView.onRefreshComplete();
            stateController.onResume();
            ToastUtils.show(activity, getString(com.zaltatro.common.R.string.ktv_song_ban_out));
            return;
        }

        if (opusList == null) {
            opusList = new ArrayList<HostOpus>();
        }
        if (rankOpusList == null){
            rankOpusList = new ArrayList<HostOpus>();
        }

        // The type at send time is captured so each callback can compare it with rankType when the
        // answer comes, since a filter event may change rankType meanwhile.
        final int requestedType = rankType;
        // Song ids above 1000000000 or a nonzero scid use the scid-aware request for every rank
        // type, and always store into opusList.
        if (song.getSongId() > 1000000000 || scid != 0) {
            if (requesting) {
                return;
            }
            OpusRankRequest opusRankRequest = new OpusRankRequest(activity);
            opusRankRequest.request(songId, songHash, rankType, scid, new OpusRankRequest.OpusRankRequestCallback() {

                @Override
                public void onSuccess(OpusRankInfo opusRankList) {
                    requesting = false;
                    // A result for a list that is no longer selected is dropped.
                    if (rankType != requestedType) {
                        stateController.onResume();
                        return;
                    }
                    List<HostOpus> resultOpuses = new ArrayList<HostOpus>();
                    if (opusRankList != null) {
                        // An answer of type 0 shows the unsupported message and leaves the list as
                        // it was. A null answer leaves resultOpuses empty, which clears opusList
                        // and shows the empty view.
                        if (opusRankList.getType() == 0) {
                            listView.onRefreshComplete();
                            getPosition7();
                            stateController.onResume();
                            return;
                        } else {
                            resultOpuses = opusRankList.getOpusRank();
                        }
                    }
                    updateOpusList(resultOpuses, opusList);
                }

                @Override
                public void onError(int errorCode, String errorMessage, ProtocolError protocolError) {
                    showLoadError(errorMessage);
                    stateController.onResume();
                }
            });

        } else {

            // Types 0 and 1 share one request that also reports whether the data came from cache;
            // an APM timing mark is started per list type before sending.
            if (rankType == 1 || rankType == 0) {
                if (requesting) {
                    return;
                }
                if (rankType == 0) {
                    ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SONG_DETAIL_MONTH_LIST, -2L);
                } else {
                    ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SONG_DETAIL_TOTAL_LIST, -2L);
                }
                OpusRankListRequest request = new OpusRankListRequest(activity);
                request.request(songId, songHash, rankType, new OpusRankListRequest.OpusRankListCallback() {

                    @Override
                    public void onSuccess(List<HostOpus> beans, boolean isCache) {
                        requesting = false;
                        // Cached data still goes into the list; the toast only tells the user the
                        // service failed.
                        if (isCache) {
                            ToastUtils.show(activity, getString(R.string.ktv_service_error));
                        }

                        if (rankType == requestedType) {
                            updateOpusList(beans, opusList);
                        } else {
                            stateController.onResume();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, ProtocolError protocolError) {
                        showLoadError(errorMessage);
                        stateController.onResume();
                    }
                });


            } else {

                if (requesting2) {
                    return;
                }

                // Set before any branch below, so the fallback branch must clear it again when
                // nothing is sent.
                requesting2 = true;
                OpusRankProtocol.OpusRankCallback opusRankCallback = new OpusRankProtocol.OpusRankCallback() {

                    @Override
                    public void onSuccess(OpusRankInfo bean, boolean isCache) {
                        requesting2 = false;
                        if (isCache) {
                            ToastUtils.show(activity, getString(R.string.ktv_service_error));
                        }
                        if (bean != null) {
                            // A switch to type 0 or 1 while waiting drops the answer; otherwise it
                            // is stored in rankOpusList.
                            if (rankType == 1 || rankType == 0) {
                                stateController.onResume();
                            } else {
                                updateOpusList(bean.getOpusRank(), rankOpusList);
                            }
                        } else {
                            stateController.onResume();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, ProtocolError protocolError) {
                        requesting2 = false;
                        showLoadError(errorMessage);
                        stateController.onResume();
                    }
                };

                // Type 3 loads the song-wide ranking and type 2 the ranking for cityCode. Type 2
                // with no city code sends nothing and just stops the spinner.
                if (rankType == 3) {
                    OpusRankProtocol protocol = new OpusRankProtocol(activity);
                    protocol.loadOpusRank(songId, opusRankCallback);
                } else if (rankType == 2 && cityCode != 0) {
                    OpusRankByCityProtocol protocol = new OpusRankByCityProtocol(
                            activity);
                    protocol.loadOpusRankInCity(songId, cityCode, opusRankCallback);
                } else {
                    requesting2 = false;
                    listView.onRefreshComplete();
                    stateController.onResume();
                }
            }
        }
    }

    /**
     * Replaces the contents of the given cache list and redraws it. The list is cleared even when
     * the answer is empty, so an empty answer empties the cache. The user's position and the rank
     * event are updated only for non-empty answers.
     */
    private void updateOpusList(List<HostOpus> resultOpuses, List<HostOpus> targetList) {
        targetList.clear();
        if (CollectionUtils.isNotEmpty(resultOpuses)) {
            if (!TextUtils.isEmpty(songName)) {
                // Every fetched opus is renamed to songName, so rows show the label chosen in
                // initViews.
                for (HostOpus opus : resultOpuses) {
                    opus.setOpusName(songName);
                }
            }
            targetList.addAll(resultOpuses);
            userRankPosition = findUserPosition(resultOpuses);
            postRankEvent(getRankTypeName());
        }
        stateController.onPause();
        applyRanking(targetList);
    }

    @Override
    public List<PlayerBase> getUserRankPlayers() {
        List<HostOpus> list = new ArrayList<HostOpus>();
        if (rankType == 2 || rankType == 3) {
            if (CollectionUtils.isNotEmpty(rankOpusList)) {
                list.addAll(rankOpusList);
            }
        }else {
            if (CollectionUtils.isNotEmpty(opusList)) {
                list.addAll(opusList);
            }
        }
        List<PlayerBase> players = new ArrayList<PlayerBase>(3);
        if (!CollectionUtils.isEmpty(list)) {
            if (userRankPosition > 0 && list.size() >= userRankPosition) {
                for (int i = userRankPosition - 1; i < userRankPosition + 2 && i < list.size(); i++) {
                    players.add(list.get(i).getPlayerBase());
                }
            }
        }
        return players;
    }

    /**
     * Returns the user's 1-based row, or 0 when the list is empty or the user is absent. As a side
     * effect it stores the user's opus id in userOpusId.
     */
    private int findUserPosition(List<HostOpus> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        for (int i = 0; i < list.size(); i++) {
            HostOpus hostOpus = list.get(i);
            if (hostOpus.getPlayerBase() != null && hostOpus.getPlayerBase().getPlayerId() == GlobalUser.getUserId()) {
                userOpusId = hostOpus.getOpusId();
                return i + 1;
            }
        }
        return 0;
    }

    public void onEventMainThread(final OpusFilterEvent event) {
        // Ignored while paused, after the fragment is gone, or while the city ranking is shown.
        // Otherwise adapter and header take the new type and the cached list for it is drawn at
        // once, before an optional reload.
        if (event != null && !paused && rankType != 2 && isAlive()) {
            rankType = event.rankType;
            if (adapter != null && adapter instanceof  OpusListAdapter){
                ((OpusListAdapter) adapter).setRankType(rankType);
            }
            if (listHelper != null){
                listHelper.setRankType(rankType);
            }

            if (rankType == 1 || rankType == 0){
                applyRanking(opusList);
            } else {
                applyRanking(rankOpusList);
            }

            if (event.reload){
                loadData(false);
            }
        }
    }

    /**
     * Shows a fixed empty message and icon when the ranking does not support the song's
     * accompaniment type.
     */
    public void getPosition7() {
        emptyLayout.hideAllView();
        emptyLayout.setEmptyDrawable(R.drawable.empty_icon);
        emptyLayout.setEmptyMessage("榜单暂不支持该伴奏类型");
        emptyLayout.showEmpty();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // After login the user's row is found again in the rows already shown, with no new
        // request.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getItems())) {
            userRankPosition = findUserPosition(adapter.getItems());
            postRankEvent(getRankTypeName());
        }
    }

    public void onEventMainThread(PlayerSelectEvent playerSelectEvent) {
        // Applies only to the city ranking. A nonzero code equal to the current one is ignored; a
        // new code reloads only if no city list is cached yet. A zero code is resolved by name
        // instead.
        if (playerSelectEvent != null && isAlive() && rankType == 2) {
            areaName = playerSelectEvent.cityName;
            if (playerSelectEvent.cityCode != 0) {
                if (cityCode == playerSelectEvent.cityCode) {
                    return;
                }
                cityCode = playerSelectEvent.cityCode;
                if (CollectionUtils.isEmpty(rankOpusList)) {
                    loadData(false);
                }
            } else {
                queryCityCode(playerSelectEvent.cityName);
            }
        }
    }

    private void queryCityCode(final String cityName) {
        ProvinceListProtocol protocol = new ProvinceListProtocol(activity);
        // Searches every province for a city whose display name or plain name equals the given
        // name.
        protocol.loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {

            @Override
            public void onSuccess(SLBSProvince result) {
                if (result == null || CollectionUtils.isEmpty(result.getProvinceList())) {
                    return;
                }
                for (LBSProvince province : result.getProvinceList()) {
                    for (LBSCity city : province.getCityinfo()) {
                        if (TextUtils.equals(city.getViewCityName(), cityName)
                                || TextUtils.equals(city.getCityName(), cityName)) {

                            // The break leaves only the city loop of the current province.
                            cityCode = city.getCityCode();
                            // Reloads only while the city ranking is still selected and the
                            // location panel is visible or no city list is cached.
                            if ((lbsFailView != null && lbsFailView.isShown()) || CollectionUtils.isEmpty(rankOpusList)) {
                                if (rankType == 2) {
                                    loadData(false);
                                }
                            }
                            break;
                        }
                    }
                }

            }


            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                // A failed lookup is only logged in debug builds; cityCode keeps its value.
                if (LogUtils.isDebug){
                    LogUtils.debug("HotOpusFragment", errorMessage);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(TimeEvent timeEvent) {
        // Records the player to scroll to when the event targets this rank type with a nonzero
        // position; applyRanking uses it on the next draw.
        if (timeEvent != null && timeEvent.position != 0 && rankType == timeEvent.trackIndex) {
            targetPlayerId = timeEvent.position;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stateController != null) {
            // Cancels the loading controller so it stops driving the empty layout once the view is
            // torn down.
            stateController.cancel();
        }
    }
}
