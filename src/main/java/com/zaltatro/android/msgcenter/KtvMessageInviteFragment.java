/*
 * Shows a paged list of chorus invitations near the user's location in the message center,
 * requested through NearbyInviteChorusProtocol twenty items at a time. Each response is split into
 * up to five friend invitations followed by recommendations, and the adapter records where the
 * recommendations begin so opus clicks can be tagged by source. One loading flag and one page
 * counter are shared by pull-down, pull-up, error retry, tick events and login or logout
 * broadcasts, so only one request runs at a time and a fresh list restarts at page 1. Views, the
 * event subscription and the broadcast receiver are set up in onViewCreated and released in
 * onDestroyView, while the first request waits for onFragmentFirstStart.
 */
package com.zaltatro.android.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.helper.MsgUnreadNotifier;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.news.InviteChorusInfo;
import com.zaltatro.dto.sing.news.InviteChorusOpusInfo;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.InviteChorusOpusDelegate;
import com.zaltatro.ktv.android.events.PairFlags;
import com.zaltatro.ktv.android.events.TickEvent;
import com.zaltatro.ktv.android.protocol.NearbyInviteChorusProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KtvMessageInviteFragment extends BaseMsgCenterFragment {

    private KtvPullToRefreshListView listView;
    private InviteChorusOpusDelegate adapter;
    private ArrayList<InviteChorusOpusInfo> inviteList;
    private KtvEmptyView emptyView;
    /**
     * Next page to request, starting at 1; it is advanced only after a response reports that more
     * pages follow.
     */
    private int page = 1;
    /**
     * True from the start of a request until a live callback handles its result; every entry point
     * checks it to avoid overlapping requests.
     */
    private boolean loading;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktvcom_message_invite_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        registerLoginReceiver();
        // Subscribes onEventMainThread to TickEvent; onDestroyView removes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first request is sent here, after initViews has created the views that the callbacks
        // update.
        loadData();
    }

    public void initViews() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("\u5408\u5531\u9080\u8bf7");
        getTitleDelegate().setBackVisible(false);
        listView = (KtvPullToRefreshListView) findViewById(R.id.ktv_message_invite_list);
        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        emptyView.hideAllView();
        inviteList = new ArrayList<>();
        adapter = new InviteChorusOpusDelegate(this, listView);
        listView.setAdapter(adapter);
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                if (listView != null) listView.setSelection(0);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> ptrListView) {
                // Without a network the refresh spinner is stopped at once and no request is sent.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show(getContext(), "\u4f3c\u4e4e\u6ca1\u6709\u7f51\u7edc\u54e6");
                    listView.onRefreshComplete();
                } else if (!loading) {
                    // A pull-down restarts from page 1, which makes showInviteData replace the
                    // adapter list instead of appending.
                    page = 1;
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> ptrListView) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show(getContext(), "\u4f3c\u4e4e\u6ca1\u6709\u7f51\u7edc\u54e6");
                    listView.hiddenFootLoading();
                } else if (!loading) {
                    // Pull-up keeps the current page number, which showInviteData advanced after
                    // the last response that reported more data.
                    loadData();
                }
            }
        });
        adapter.setOnOpusClickListener(listener);

        emptyView.showLoading();
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                emptyView.showLoading();
                page = 1;
                loadData();
            }

            @Override
            public void onClick(View v) {
                // Click tracking failures are swallowed so the retry in handleClick still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                handleClick(v);
            }
        });

    }

    private void loadData() {
        if (loading) return;
        // On first-page loads while MsgUnreadNotifier.showEmptyBadge is set, a PairFlags event
        // with both flags false is posted before the request.
        if (MsgUnreadNotifier.showEmptyBadge && page == 1) {
            EventBus.getDefault().post(new PairFlags(false, false));
        }
        loading = true;
        NearbyInviteChorusProtocol protocol = new NearbyInviteChorusProtocol(getContext());
        Context context = getContext();
        // The application context is the fallback for the location lookup when the fragment has no
        // context.
        if (context == null) context = KGCommonApplication.getContext();
        float longitude = LbsLocator.getInstance(context).getLongitude();
        float latitude = LbsLocator.getInstance(context).getLatitude();
        // When the fragment is no longer alive, either callback returns early, so loading stays
        // true and the views are not touched.
        protocol.loadNearby(page, 20, longitude, latitude, new NearbyInviteChorusProtocol.InviteChorusCallback() {
            @Override
            public void onSuccess(InviteChorusInfo inviteChorusInfo) {
                if (!isAlive()) return;
                showInviteData(inviteChorusInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                if (!isAlive()) return;
                showLoadError(errorMsg);
            }
        });
    }

    private void showInviteData(InviteChorusInfo info) {
        // Cleared before the view check so a later request is not blocked even when the views are
        // gone.
        loading = false;
        if (emptyView == null || listView == null) {
            return;
        }
        emptyView.hideAllView();
        listView.onRefreshComplete();
        // inviteList holds only this response's items; they reach the adapter by setList on page 1
        // or addData on later pages.
        inviteList.clear();
        List<InviteChorusOpusInfo> friendChorus = info.getFriendChorus();
        List<InviteChorusOpusInfo> recommendChorus = info.getRecommendChorus();
        // An empty response shows the empty view if nothing is listed yet, otherwise it ends
        // paging without advancing page.
        if (CollectionUtils.isEmpty(friendChorus) && CollectionUtils.isEmpty(recommendChorus)) {
            if (adapter != null && adapter.getCount() == 0) {
                emptyView.showEmpty();
            } else {
                listView.loadFinish(true);
                listView.setLoadMoreEnable(false);
            }
            return;
        }
        if (CollectionUtils.isNotEmpty(friendChorus)) {
            // At most five friend invitations are shown ahead of the recommendations.
            if (friendChorus.size() > 5) friendChorus = friendChorus.subList(0, 5);
            // Recommendations start right after the kept friend items; for example 7 friend items
            // are cut to 5 and the recommendation position becomes 5.
            adapter.setRecommendPosition(friendChorus.size());
            inviteList.addAll(friendChorus);
        } else {
            // On page 1 with no friends, -1 makes every position count as a recommendation in
            // onOpusClick.
            if (page == 1)
                adapter.setRecommendPosition(-1);
        }
        if (CollectionUtils.isNotEmpty(recommendChorus)) {
            inviteList.addAll(recommendChorus);
        }
        if (page == 1)
            adapter.setList(inviteList);
        else
            adapter.addData(inviteList);
        // page is incremented only when the server reports a next page, so a pull-up after the
        // last page never asks past the end.
        if (info.getIsNext() == 1) {
            listView.loadFinish(false);
            listView.setLoadMoreEnable(true);
            page++;
        } else {
            listView.loadFinish(true);
            listView.setLoadMoreEnable(false);
        }
    }

    private void showLoadError(String errorMsg) {
        loading = false;
        if (emptyView == null || listView == null) {
            return;
        }
        listView.onRefreshComplete();
        emptyView.hideAllView();
        // When items are already shown, the list is kept and the error is only toasted, using the
        // service error string if the message is empty.
        if (adapter != null && !adapter.isEmpty()) {
            listView.hiddenFootLoading();
            if (StringUtils.isEmpty(errorMsg))
                errorMsg = getContext().getResources().getString(R.string.ktv_service_error);
            ToastUtils.show(getContext(), false, errorMsg);
            return;
        }
        // With nothing listed, the error view shows the message, and tapping it retries from page
        // 1.
        emptyView.setErrorMessage(errorMsg);
        emptyView.showError();
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Handles taps on invitation rows: joining plays the opus, tapping the opus opens chorus
     * recording.
     */
    InviteChorusOpusDelegate.OpusClickListener listener = new InviteChorusOpusDelegate.OpusClickListener() {
        @Override
        public void onJoinChorusClick(InviteChorusOpusInfo opusInfo) {
            OpusBaseInfo item = opusInfo.getOpusBaseInfo();
            if (item == null) return;
            long opusId = item.getOpusId();
            // A missing player is passed on as player id 0.
            long playerId = item.getPlayer() == null ? 0 : item.getPlayer().getPlayerId();
            FragmentStartHelper.playOpusDefault(opusId, item.getOpusName(), playerId, item.getOpusHash());
        }

        @Override
        public void onOpusClick(int position, InviteChorusOpusInfo data) {
            // Items without OpusBaseInfo are ignored because no ChorusOpusInfo can be built for
            // them.
            if (toChorusOpusInfo(data) == null) return;
            // Items at or past the recommendation start are tagged "2", friend items before it
            // "1"; with the position at 5, position 6 gives "2" and position 2 gives "1".
            String from = position >= adapter.getRecommendPosition() ? "2" : "1";
            UmsAgent.trackEventWithValue(getContext(), "ktv_message_invite_join", from);
            FragmentStartHelper.startChorusRecord(KtvMessageInviteFragment.this, toChorusOpusInfo(data));
        }
    };

    /**
     * Builds a ChorusOpusInfo from an invitation's OpusBaseInfo, returning null if either is
     * missing.
     */
    public ChorusOpusInfo toChorusOpusInfo(InviteChorusOpusInfo opusInfo) {
        if (opusInfo == null) return null;
        OpusBaseInfo item = opusInfo.getOpusBaseInfo();
        if (item == null) return null;
        ChorusOpusInfo data = new ChorusOpusInfo();

        data.setCreateTime(item.getCreateTime());
        data.setOpusName(item.getOpusName());
        data.setOpusId(item.getOpusId());
        data.setOpusHash(item.getOpusHash());
        data.setVocalOpusHash(item.getVocalOpusHash());

        // The vocal size is narrowed to int, so a size above Integer.MAX_VALUE would wrap.
        data.setVocalOpusSize((int) item.getVocalOpusSize());
        data.setSongHash(item.getSongHash());
        data.setSongId(item.getSongId());
        data.setPlayer(item.getPlayer());

        // When the opus names no chorus player, its own player becomes the chorus player and its
        // own id the parent id, so the new recording attaches to this opus.
        if (item.getChorusPlayer() != null) {
            data.setChorusPlayer(item.getChorusPlayer());
            data.setOpusParentId(item.getOpusParentId());
        } else {
            data.setChorusPlayer(item.getPlayer());
            data.setOpusParentId(item.getOpusId());
        }

        data.setOpusType(item.getOpusType());
        data.setPitch(item.getPitch());
        return data;
    }

    public void onEventMainThread(TickEvent event) {
        // A tick scrolls to the top and starts a refresh only when items are shown and no request
        // is running.
        if (listView != null && !isListEmpty() && !loading) {
            listView.setSelection(0);
            listView.onRefreshing();
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The receiver is only unregistered if registerLoginReceiver ran and set broadcastManager.
        if (broadcastManager != null)
            IntentBroadcaster.unregisterReceiver(receiver);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void registerLoginReceiver() {
        // The receiver handles the logout and login-success actions; login success is ignored once
        // the fragment is no longer alive.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("kugoudouge.com.kugou.android.user_logout".equals(intent.getAction())) {
                    onUserLogout();
                } else if ("kugoudouge.com.kugou.android.user_login_success".equals(intent.getAction())
                        && isAlive()) {
                    // After login a populated list refreshes through the pull-down path, and an
                    // empty one reloads page 1 with the loading view.
                    if (!isListEmpty() && listView != null) {
                        listView.onRefreshing();
                    } else {
                        reloadFromFirstPage();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.user_logout");
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        IntentBroadcaster.registerReceiver(receiver, filter);
    }

    private boolean isListEmpty() {
        // A missing adapter counts as an empty list.
        return (null == adapter || adapter.isEmpty());
    }

    public void onUserLogout() {
        if(adapter != null) {
            // Clears the shown invitations before the first page is loaded again.
            adapter.setList(null);
        }
        if(listView != null) {
            listView.hiddenFootLoading();
        }
        reloadFromFirstPage();
    }

    private void reloadFromFirstPage() {
        page = 1;
        // The loading view is shown only when no request is running; loadData itself returns early
        // in that case, while page is still reset to 1.
        if (!loading && emptyView != null)
            emptyView.showLoading();
        loadData();
    }
}
