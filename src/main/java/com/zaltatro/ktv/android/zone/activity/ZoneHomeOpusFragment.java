/*
 * Shows one player's opus entries in a grid and loads them 30 at a time through OpusListProtocol.
 * Page 1 replaces the adapter's list and later pages are appended. The fields pageIndex, loading
 * and hasMore stay in step, so a pull-up requests only the next page and never two pages at once.
 * EventBus handlers for user refresh, feed removal, privacy changes and playback state update the
 * same list and the play-all header button. The opusType argument chooses between a layout with a
 * header and play-all (0) and a layout with a centered empty view (1).
 */
package com.zaltatro.ktv.android.zone.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.playopus.event.PlayStateResetEvent;
import com.zaltatro.ktv.android.playopus.event.PlayInfoEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusListProtocol;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.zone.events.PlayerInfoRequest;
import com.zaltatro.ktv.android.zone.event.PrivateOpusEvent;
import com.zaltatro.ktv.android.zone.events.ZoneFeedRequest;
import com.zaltatro.ktv.android.zone.events.ZoneUserRequest;
import com.zaltatro.ktv.android.zone.adapter.ZoneHomeOpusAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@com.zaltatro.common.base.annotation.FragmentId(value = 674891823)
public class ZoneHomeOpusFragment extends KtvZoneBaseFragment implements ScrollableHelper.ScrollableContainer{
    /**
     * Set just before a request is sent and cleared in both callbacks; while true, loadOpusList
     * returns at once and pull-up does nothing.
     */
    private boolean loading;
    /**
     * Next page to request, starting at 1. Refreshes reset it to 1, and each accepted page sets it
     * to that page plus one.
     */
    private int pageIndex = 1;
    /**
     * Starts at -1 so the first successful result always differs from it and posts a
     * PlayerInfoRequest. Errors and logout set it to 0.
     */
    private int lastOpusCount = -1;
    /**
     * True only when the last accepted page held exactly 30 items; it gates pull-up loading.
     */
    private boolean hasMore = false;
    private KtvEmptyView emptyView;
    private ZoneHomeOpusAdapter adapter;
    private KtvPTRGridListView listView;
    private UserRole role = UserRole.HOST;
    private long playerId;
    private View headerView;
    private SongHelper songHelper;
    /**
     * Whether play-all is currently driving playback. It works together with the play button's
     * tag, which playAll sets to 100 and clears to null.
     */
    private boolean playAllActive;
    private TextView playAllButton;
    /**
     * Reused buffer for a guest's play-all queue, holding the adapter items that songHelper does
     * not filter.
     */
    private List<ZoneHomeOpusInfo> playableOpusList;
    private int opusType = 0;//0-主页作品列表 1-我的作品列表
    /**
     * Read from arguments. When it is 0 and opusType is 1, a playing-bar footer is added under the
     * grid.
     */
    private int enterKCircleType;

    /**
     * Ignored while the fragment is paused or not alive. Otherwise pe.what and pe.extra go
     * straight to updatePlayAllButton as state and value.
     */
    public void onEventMainThread(PlayInfoEvent pe) {
        if (paused || !isAlive()) {
            return;
        }
        if (pe != null) {
            updatePlayAllButton(pe.what, pe.extra);
        }
    }

    /**
     * Passes state 2 with value 8. Through updatePlayAllButton this reverts an active button to
     * the play-all look and leaves an inactive one unchanged.
     */
    public void onEventMainThread(PlayStateResetEvent pe) {
        if (paused || !isAlive()) {
            return;
        }
        if (pe != null) {
            updatePlayAllButton(2, 8);
        }
    }

    /**
     * Restarts at page 1. If playerId is still 0 or below, loadOpusList shows the empty view or
     * the login prompt instead of sending a request.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        pageIndex = 1;
        loadOpusList(playerId);
    }

    /**
     * Does nothing until initViews has created all three views. After that it hides the list and
     * header and shows only a text prompt, with no icon and no button.
     */
    private void showLoginPrompt() {
        if (emptyView == null || headerView == null || listView == null) {
            return;
        }
        listView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        emptyView.setIconVisible(false);
        emptyView.getEmptyButton().setVisibility(View.GONE);
        emptyView.getEmptyMessageView().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        emptyView.setEmptyMessage("登录后查看作品");
        emptyView.showEmpty();
    }

    /**
     * Acts only when playAll has tagged the button, state is 2 and value is at least 5. A value of
     * exactly 5 switches to the pause look. Any larger value reverts to the play look, but only
     * while active, so repeated events do not redraw it. For example, (2, 8) while active reverts
     * the button, and (2, 3) is ignored.
     */
    private void updatePlayAllButton(int state, int value) {
        if (playAllButton == null)
            return;
        if (playAllButton.getTag() != null && state == 2 && value >= 5) {
            if (value == 5) {
                playAllActive = true;
                playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_pause, 0, 0, 0);
                playAllButton.setText("暂停播放");
            } else if (playAllActive) {
                playAllActive = false;
                playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_playall, 0, 0, 0);
                playAllButton.setText("播放全部");
            }
        }
    }

    /**
     * Order matters here. initHeader must run before the header is added to the list, and
     * initListeners runs last because it uses both listView and emptyView.
     */
    private void initViews(View view) {
        initHeader();
        listView = (KtvPTRGridListView) view.findViewById(R.id.ktv_zone_home_opus_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setLoadMoreEnable(true);
        // Only the opusType 0 layout gets the header, and with it the play-all button.
        if (opusType == 0) {
            listView.addHeaderView(headerView);
        }
        if (opusType == 1 && enterKCircleType == 0){
            ListViewHelper.addPlayingBarFooterWithHeight(activity, listView.getRefreshableView());
        }
        adapter = new ZoneHomeOpusAdapter(activity);
        listView.setAdapterByDisPlayMode(adapter, 1);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_zone_opus_emptyview);
        // The opusType 1 layout centers the empty view in its parent and uses its own empty
        // message and drawable. Its empty button stays hidden.
        if (opusType == 1){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyView.setLayoutParams(params);
            emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
                public void handleClick(View view) {
                    startFragment(SongMainFragment.class, null);
                }

                @Override
                public void onClick(View view) {
                    // Click tracking sits in a try block that swallows every Throwable, so a
                    // tracking failure never stops handleClick. The other click listeners in this
                    // class follow the same pattern.
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable t) {
                    }
                    handleClick(view);
                }
            });
            emptyView.getEmptyButton().setVisibility(View.GONE);
            emptyView.setEmptyMessage(getString(R.string.ktv_my_opus_empty_txt));
            emptyView.setEmptyViewDrawable(0, R.drawable.ktv_my_opus_empty_view, 0, 0);//空的placeholder
            if (GlobalUser.isLoggedIn()) {
                emptyView.setEmptyMessage(getString(R.string.ktv_my_opus_empty_txt));
            } else {
                emptyView.setEmptyMessage("请登录后查看");
                emptyView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    public void handleClick(View view) {
                        LoginLauncher.launchLogin(activity);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable t) {
                        }
                        handleClick(view);
                    }
                });
            }
            checkOpusType();
        }
        initListeners();
    }

    /**
     * Inflates the header with no parent, which is why it must be added to the list separately.
     * The play-all handler does nothing while the adapter is missing or empty.
     */
    public void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_page_detail_header_layout, null);
        if (opusType == 0){
            headerView.setVisibility(View.VISIBLE);
        }else {
            headerView.setVisibility(View.GONE);
        }
        playAllButton = (TextView) headerView.findViewById(R.id.ktv_zone_opus_play_all);
        playAllButton.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (adapter != null && adapter.getCount() > 0) {
                    playAll();
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable t) {
                }
                handleClick(view);
            }
        });
    }

    /**
     * Pull-down goes through the ZoneUserRequest handler, which resets pageIndex to 1 because the
     * id always matches playerId. Pull-up loads the next page only when hasMore is true and no
     * request is in flight.
     */
    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                onEventMainThread(new ZoneUserRequest(playerId));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                if (hasMore && !loading) {
                    loadOpusList(playerId);
                }
            }
        });
        // An item tap records an analytics value whose prefix depends on role: "2#2#" for a guest
        // and "1#2#" for the host. It then queues the whole adapter list starting at the tapped
        // position and opens the play page for that item.
        listView.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.getItem(position) == null) {
                    return;
                }
                ZoneHomeOpusInfo opusInfo = (ZoneHomeOpusInfo) adapter.getItem(position);
                if (opusInfo == null || opusInfo.getBaseInfo() == null || opusInfo.getBaseInfo().getPlayer() == null) {
                    return;
                }
                if (role == UserRole.GUEST) {
                    UmsAgent.trackEventWithValue(activity, "ktv_myworks_homepage_play", "2#2#" + opusInfo.getBaseInfo().getSongId());
                } else if (role == UserRole.HOST) {
                    UmsAgent.trackEventWithValue(activity, "ktv_myworks_homepage_play", "1#2#" + opusInfo.getBaseInfo().getSongId());
                }
                if (opusType == 1){
                    //我的作品列表点击
                    UmsAgent.trackEventWithValue(activity,"ktv_av_play_singcircle","1");
                }
                OpusPlaybackHelper.playOpusesFrom(activity,adapter.getItems(),position);
                startPlayOpus(opusInfo.getBaseInfo().getOpusId(), opusInfo.getBaseInfo().getOpusName(), opusInfo.getBaseInfo().getPlayer().getPlayerId(),opusInfo.getBaseInfo().getOpusHash());
            }
        });
        // Retry does nothing while offline. It keeps the current pageIndex, so a failed later page
        // is requested again rather than page 1.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                loadOpusList(playerId);
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable t) {
                }
                handleClick(view);
            }
        });
    }

    /**
     * The guard checks the field playerId while the request sends uid; every caller in this class
     * passes playerId. With no player, an empty opusType 1 list shows its empty view, and any
     * other case shows the login prompt.
     */
    public void loadOpusList(final long uid) {
        if (loading) {
            return;
        }
        if (playerId<=0){
            if (adapter != null && adapter.isEmpty() && opusType == 1) {
                emptyView.showEmpty();
            } else {
                showLoginPrompt();
            }
            return;
        }
        loading = true;
        // The full loading view appears only for page 1 on an empty adapter. A refresh over
        // existing items keeps the list on screen.
        if (pageIndex == 1 && adapter != null && adapter.isEmpty()) {
            if (emptyView != null) {
                emptyView.showLoading();
            }
        }
        OpusListProtocol request = new OpusListProtocol(activity);
        // Captures the page at send time so the callback knows which page answered, even if
        // pageIndex has changed since.
        final int requestPage = pageIndex;
        request.request(uid, pageIndex, 30, new OpusListProtocol.OpusListCallback() {
            @Override
            public void onSuccess(SGetOpusList_V2 result) {
                // The result is dropped if the fragment is gone or the player was cleared, for
                // example by a logout while the request was running. loading is cleared either
                // way.
                if (isAlive() && playerId > 0) {
                    // 请求成功
                    handleOpusListResult(requestPage, result);
                }
                loading = false;
            }
            @Override
            public void onFailure(int statusCode, String msg, ProtocolError error) {
                if (isAlive()) {
                    // 请求失败
                    showLoadError(msg);
                }
                loading = false;
            }
        });
    }

    /**
     * While offline, the server message is replaced by the device's network error text. An empty
     * list shows the full error view and hides the header; a non-empty list keeps its content and
     * shows only a toast.
     */
    private void showLoadError(String msg) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            msg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        if (adapter.getCount() == 0) {
            if (emptyView != null) {
                emptyView.hideAllView();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setErrorMessage(msg);
                emptyView.showError();
            }
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(activity, msg);
        }
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        // Marks the list as attempted, so onHiddenChanged and onTimeUpdated will not reload it
        // automatically.
        adapter.setShowFlag(true);
        lastOpusCount = 0;
    }

    /**
     * httpFlag is the page that was requested, and replies for pages older than pageIndex are
     * ignored. For example, after page 2 is accepted pageIndex is 3, so a late page-1 reply (1 <
     * 3) changes nothing.
     */
    private void handleOpusListResult(int httpFlag, SGetOpusList_V2 result) {
        listView.onRefreshComplete();
        adapter.setShowFlag(true);
        if (httpFlag >= pageIndex) {
            // An empty page stops load-more. On page 1 it also clears the list, and for the host
            // it zeroes the cached count and name and posts a zero-count PlayerInfoRequest.
            if (result == null || CollectionUtils.isEmpty(result.getOpusInfo())) {
                if (role == UserRole.HOST) {
                    if (httpFlag == 1) {
                        KtvPreferences.putInt("KEY_OPUS_NUM" + playerId, 0);
                        KtvPreferences.putString("KEY_OPUS_NAME" + playerId, "");
                        EventBus.getDefault().post(new PlayerInfoRequest(playerId, 0, 0, ""));
                    }
                }
                if (httpFlag == 1) {
                    songHelper.clear();
                    adapter.clear();
                }
                listView.loadFinish(true);
                hasMore = false;
                listView.setLoadMoreEnable(hasMore);
                updateEmptyState(0);
                return;
            }
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (headerView != null && opusType == 0) {
                headerView.setVisibility(View.VISIBLE);
            }
            // A changed total posts a PlayerInfoRequest carrying the first item's name and player.
            // For the host it also caches the count and name under keys that end with playerId.
            int opusCount = result.getCount();
            if (opusCount != lastOpusCount) {
                ZoneHomeOpusInfo lastOpus = result.getOpusInfo().get(0);
                if (role == UserRole.HOST) {
                    KtvPreferences.putInt("KEY_OPUS_NUM" + playerId, opusCount);
                    if (lastOpus != null) {
                        KtvPreferences.putString("KEY_OPUS_NAME" + playerId, lastOpus.getKtvOpusName());
                    }
                }
                PlayerInfoRequest request = new PlayerInfoRequest(playerId, 0, opusCount, lastOpus != null ? lastOpus.getKtvOpusName() :"");
                if(lastOpus != null && lastOpus.getBaseInfo() != null){
                    request.player = lastOpus.getBaseInfo().getPlayer();
                }
                EventBus.getDefault().post(request);
            }
            lastOpusCount = opusCount;
            List<ZoneHomeOpusInfo> songs = result.getOpusInfo();
            // A full page means more may follow: 30 items keep load-more on, while 12 items call
            // loadFinish(true) and turn it off.
            hasMore = songs.size() == 30;
            listView.loadFinish(!hasMore);
            listView.setLoadMoreEnable(hasMore);
            // Page 1 replaces the list and resets songHelper; later pages are appended. songHelper
            // then receives only the items of this page.
            if (httpFlag == 1) {
                songHelper.clear();
                adapter.setList(songs);
            } else {
                adapter.addData(songs);
            }
            songHelper.updateData(songs);
            pageIndex = httpFlag + 1;
        }
    }

    /**
     * Runs only when the adapter exists, and shows the empty view only when the adapter has no
     * items.
     */
    private void updateEmptyState(int type) {
        if (adapter != null) {
            if (adapter.isEmpty()) {
                if (headerView != null) {
                    headerView.setVisibility(View.GONE);
                }
                emptyView.hideAllView();
                emptyView.setVisibility(View.VISIBLE);
                // The own-zone and other-player messages appear when opusType is 0 with a known
                // player, or when someone is logged in. Otherwise the empty view turns into a
                // tap-to-login prompt.
                if ((opusType == 0 && playerId > 0) || GlobalUser.isLoggedIn()){
                    // When the list belongs to the logged-in user, the empty view offers a
                    // song-selection button. That button opens MainFragmentContainer and posts
                    // ActionInfo(2).
                    if (GlobalUser.getUserId() == playerId && GlobalUser.getUserId() > 0) {
                        emptyView.setIconVisible(true);
                        emptyView.setEmptyMessage(getResources().getString(R.string.ktv_home_mysong_empty));
                        emptyView.getEmptyButton().setVisibility(View.VISIBLE);
                        emptyView.getEmptyButton().setText(R.string.ktv_go_selectsong);
                        emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
                            public void handleClick(View view) {
                                startFragmentFromRecent(MainFragmentContainer.class, null);
                                EventBus.getDefault().post(new ActionInfo(2));
                            }

                            @Override
                            public void onClick(View view) {
                                try {
                                    DataCollector.getInstance().trackClick(view);
                                } catch (Throwable t) {
                                }
                                handleClick(view);
                            }
                        });
                    } else {
                        emptyView.setIconVisible(true);
                        emptyView.setEmptyMessage(getResources().getString(R.string.ktv_zone_ta_fans_no_data));
                        emptyView.getEmptyButton().setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setIconVisible(false);
                    emptyView.getEmptyMessageView().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                    emptyView.setEmptyMessage("登录后查看作品");
                    emptyView.getEmptyButton().setVisibility(View.GONE);
                    emptyView.getEmptyView().setOnClickListener(new View.OnClickListener() {
                        public void handleClick(View view) {
                            LoginLauncher.launchLogin(activity);
                        }

                        @Override
                        public void onClick(View view) {
                            try {
                                DataCollector.getInstance().trackClick(view);
                            } catch (Throwable t) {
                            }
                            handleClick(view);
                        }
                    });
                }
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The role is HOST only when the shown player is the logged-in user. It decides analytics
     * values, cache writes and whether play-all filters items.
     */
    private void updateRole() {
        if (playerId == GlobalUser.getUserId()) {
            role = UserRole.HOST;
        } else {
            role = UserRole.GUEST;
        }
    }

    /**
     * There are three paths. If play-all is inactive, the button is tagged and the global player
     * is not stopped, playback resumes. If play-all is inactive otherwise, the list is queued and
     * the button is tagged 100. If play-all is active, playback pauses and the tag is cleared.
     */
    private void playAll() {
        UmsAgent.trackEvent(activity, "ktv_click_allplay");
        if (!playAllActive) {
            if (playAllButton.getTag() != null && !KtvOpusGlobalPlayDelegate.getInstance(activity).isPlayerStopped()) {
                KtvOpusGlobalPlayDelegate.getInstance(activity).play();
                playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_pause, 0, 0, 0);
                playAllButton.setText("暂停播放");
            } else if (adapter != null && adapter.getCount() > 0) {
                playAllActive = true;
                playAllButton.setTag(100);
                // The label switches at once only when the delegate reports status 6. Otherwise it
                // waits for a PlayInfoEvent with value 5.
                if (KtvOpusGlobalPlayDelegate.getInstance(activity).getPlayStatus() == 6) {
                    playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_pause, 0, 0, 0);
                    playAllButton.setText("暂停播放");
                }
                if (role == UserRole.HOST) {
                    OpusPlaybackHelper.playOpuses(activity, adapter.getItems());
                } else {
                    // A guest's queue skips null items and songs that songHelper filters. If
                    // nothing is left, the active flag and tag are rolled back and no toast is
                    // shown.
                    if (playableOpusList == null) {
                        playableOpusList = new ArrayList<ZoneHomeOpusInfo>();
                    }
                    playableOpusList.clear();
                    for (ZoneHomeOpusInfo item : adapter.getItems()) {
                        if (item == null || songHelper.isFiltered(item.getSongId())) {
                            continue;
                        }
                        playableOpusList.add(item);
                    }
                    OpusPlaybackHelper.playOpuses(activity, playableOpusList);
                    if (CollectionUtils.isEmpty(playableOpusList)) {
                        playAllActive = false;
                        playAllButton.setTag(null);
                        return;
                    }
                }
                ToastUtils.show(activity, "已添加至播放队列");
            }
        } else {
            playAllActive = false;
            playAllButton.setTag(null);
            playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_playall, 0, 0, 0);
            KtvOpusGlobalPlayDelegate.getInstance(activity).pause();
            playAllButton.setText("播放全部");
        }
    }

    /**
     * Passes the opus id, name, owner id and hash under the bundle keys below when it opens
     * PlayOpusFragment.
     */
    protected void startPlayOpus(Long id, String name, long owner, String opushash) {
        if (opusType == 1){
            //我的作品列表点击
            UmsAgent.trackEvent(activity,"ktv_myworks_tab_works_play");
        }
        Bundle b = new Bundle();
        b.putLong("PLAY_OPUS_ID_KEY", id);
        b.putString("PLAY_OPUS_NAME_KEY", name);
        b.putLong("PLAY_OWNER_ID_KEY", owner);
        b.putString("PLAY_OPUS_HASH_KEY", opushash);
        startFragment(PlayOpusFragment.class, b);
    }

    /**
     * Only a request whose flag is false removes an item: the opus with the given id.
     */
    public void onEventMainThread(ZoneFeedRequest request) {
        if (request != null && isAlive()) {
            if (!request.flag) {
                removeOpus(request.id);
            }
        }
    }

    /**
     * Reloads from page 1, but only for events about the player shown here.
     */
    public void onEventMainThread(ZoneUserRequest request) {
        if (request != null && isAlive() && playerId == request.userId) {
            pageIndex = 1;
            loadOpusList(playerId);
        }
    }

    /**
     * Removes only the first item with a matching opus id and then pushes the list back into the
     * adapter. If that was the last item, the empty state is shown.
     */
    public void removeOpus(long opusId) {
        List<ZoneHomeOpusInfo> songs = adapter.getItems();
        if (CollectionUtils.isEmpty(songs)) {
            return;
        }
        for (ZoneHomeOpusInfo item : songs) {
            if (item.getBaseInfo() != null && item.getBaseInfo().getOpusId() == opusId) {
                songs.remove(item);
                // The loop must stop right after the removal, because advancing a for-each
                // iterator over a list modified this way throws ConcurrentModificationException.
                break;
            }
        }
        adapter.setList(songs);
        if (adapter.isEmpty()) {
            updateEmptyState(0);
        }
    }

    /**
     * Scrolls back to the top each time the lazy-load hook fires.
     */
    @Override
    public void onLazyLoad() {
        if (listView != null){
            listView.setSelection(0);
        }
    }

    /**
     * Maps visibility onto onHiddenChanged, so becoming visible runs the same reload and button
     * checks as being unhidden.
     */
    public void onStatusChanged(boolean visible){
       super.reportPageSelected(visible);
        onHiddenChanged(!visible);
    }

    /**
     * On becoming visible, it reloads if no load has finished or failed yet, as long as a player
     * is known or the list is the opusType 1 variant. It also drops the pause look if the global
     * player has stopped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden || activity == null || listView == null) {
            return;
        }
        if (!adapter.getShowFlag() && (playerId > 0 || opusType == 1)  && !loading) {
            loadOpusList(playerId);
        }
        if (KtvOpusGlobalPlayDelegate.getInstance(activity).isPlayerStopped()) {
            playAllActive = false;
            playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_playall, 0, 0, 0);
            playAllButton.setText("播放全部");
        }
    }

    /**
     * If the opus now playing is by another author, play-all no longer applies to this list and
     * its button is reset.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        KtvGenericOpus currentOpus = KtvOpusGlobalPlayDelegate.getInstance(activity).getCurrentOpus();
        if (currentOpus != null && currentOpus.getKtvOpusAuthorId() != playerId) {
            resetPlayAllState();
        }
    }

    /**
     * Changes nothing unless play-all is active, so calling it again is harmless.
     */
    private void resetPlayAllState() {
        if (playAllActive) {
            playAllActive = false;
            if (playAllButton != null) {
                playAllButton.setTag(null);
                playAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_app_zone_opus_playall, 0, 0, 0);
                playAllButton.setText("播放全部");
            }
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_MY_OPUS, -2L);
        return inflater.inflate(R.layout.ktv_zone_opus_gridview_layout, container, false);
    }

    /**
     * playerId is taken from arguments only if nothing has set it yet. opusType 1 loads even
     * without a player, letting loadOpusList show its empty view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            if (playerId == 0) {
                playerId = getArguments().getLong("zone_player_id", 0L);
            }
            opusType = getArguments().getInt("KEY_OPUS_TYPE",0);
            enterKCircleType = getArguments().getInt("KEY_ENTER_K_CIRCLE_TYPE");
        }
        songHelper = new SongHelper(activity);
        initViews(view);
        if (playerId <= 0 && opusType != 1){
            showLoginPrompt();
        }else{
            updateRole();
            loadOpusList(playerId);
        }
    }

    /**
     * newStartId becomes the player id. A load starts only if the list has not been attempted yet
     * and no request is running.
     */
    @Override
    public void onTimeUpdated(long newStartId) {
        playerId = newStartId;
        if (playerId > 0) {
            updateRole();
            if (adapter != null && !adapter.getShowFlag() && !loading) {
                loadOpusList(playerId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public View getScrollableView() {
        if (listView != null) {
            return listView.getRefreshableView();
        }
        return null;
    }

    /**
     * Finds the first item with the event's opus id, updates its private flag and redraws. Items
     * without base info are skipped.
     */
    public void onEventMainThread(PrivateOpusEvent event){
        if (!isAlive()){
            return;
        }
        if (adapter != null){
            List<ZoneHomeOpusInfo> items = adapter.getItems();
            if (CollectionUtils.isEmpty(items)){
                return;
            }
            for (ZoneHomeOpusInfo item : items) {
                if (item.getBaseInfo() == null){
                    continue;
                }
                if (item.getBaseInfo().getOpusId() == event.opusId){
                    item.setIsPrivateOpus(event.isPrivate);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
    /**
     * Tells the grid that the configuration changed, then redraws the adapter so items are laid
     * out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getScrollableView() != null) {
            if (getScrollableView() instanceof KtvGridListView) {
                ((KtvGridListView) getScrollableView()).setConfigChange(true);
            }
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * After login the fragment shows the current user's own list, so the role becomes HOST and
     * loading restarts at page 1.
     */
    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        playerId = GlobalUser.getUserId();
        updateRole();
        onEventMainThread(new ZoneUserRequest(playerId));
    }

    /**
     * Clears the list, closes any refresh or load-more indicator and shows the empty state, which
     * for a logged-out user is the login prompt.
     */
    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if(adapter != null) {
            adapter.clear();
        }
        if (listView != null) {
            listView.onRefreshComplete();
            listView.loadFinish(true);
        }
        lastOpusCount = 0;
        updateEmptyState(1);
    }

    private void checkOpusType() {
        if (listView != null) {
            int type = opusType;
        }
    }

    /**
     * Page tracking cannot block the visibility handling. onStatusChanged calls
     * super.reportPageSelected, so this override is not entered again.
     */
    @Override
    public void reportPageSelected(boolean isVisibleToUser) {
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable t) {
        }
        onStatusChanged(isVisibleToUser);
    }
}
