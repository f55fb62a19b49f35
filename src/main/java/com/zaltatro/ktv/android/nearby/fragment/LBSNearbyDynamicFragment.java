/*
 * Shows a pull-to-refresh list of nearby feed entries, which NearbyDynamicLoader loads page by
 * page, and reacts to location results reported by the base fragment. onLocationUpdated sets the
 * selected flag and onLoadResult clears it. That flag decides whether a pull or retry calls
 * loadByLocation with coordinates, starts a new location attempt, or uses loadNearby without
 * coordinates. Loader results reach the subscriber installed in dispatchFirstStart. It routes them
 * to bindFirstPage, handlePagedData or handleLoadError based on firstLoadPending and the response
 * source and position. Entries that report sent gifts first go through a GiftInfoProtocol lookup,
 * and its callback merges gift senders into the entries before they reach DynamicAdapter.
 */
package com.zaltatro.ktv.android.nearby.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicAdapter;
import com.zaltatro.ktv.android.nearby.view.NearbyHeaderView;
import com.zaltatro.ktv.android.nearby.loader.NearbyDynamicLoader;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.GiftInfoProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LBSNearbyDynamicFragment extends LBSNearbyBaseFragment {
    private DynamicAdapter adapter;
    private EmptyLayout emptyLayout;
    private NearbyHeaderView headerView;
    private KtvPullToRefreshListView listView;
    private NearbyDynamicLoader loader;
    /**
     * Located city. Refetched from locationHelper whenever cityId is 0 or cityCode is empty, so
     * the initial 0 forces a fetch on the first located load.
     */
    private int cityId = 0;
    private String cityCode = "0";
    /**
     * True after onLocationUpdated and false after onLoadResult. Only when true do refresh and
     * retry request by longitude and latitude.
     */
    private boolean selected = false;
    /**
     * True until the first result has been bound or has failed. While true, results go through
     * bindFirstPage and gift info uses requestAll. resetLoadState re-arms it when the list is idle
     * and empty.
     */
    private boolean firstLoadPending = true;
    /**
     * Set before each loader request so that pulls, retries and location callbacks do not start a
     * second request while one is in flight. The result handlers clear it.
     */
    private boolean loading = false;
    /**
     * Next page to request. Reset to 1 by pull-down and by retries. Incremented only after the
     * paged path or the non-first gift path binds a page.
     */
    private int page = 1;
    /**
     * Replaced only on a successful gift lookup. On failure, onGiftInfoLoaded merges whatever an
     * earlier lookup left here.
     */
    private List<EventSendGiftInfo> giftInfos = new ArrayList();
    /**
     * Scratch list rebuilt by onGiftInfoLoaded each time it runs.
     */
    private List<NearbyDynamicEntity> entities = new ArrayList();
    /**
     * Ids that collectGiftFeeds gathers for the gift lookup. It clears both this list and opusIds
     * before each pass.
     */
    private List<Long> feedIds = new ArrayList();
    private List<Long> opusIds = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is created before any view exists, so the subscription in dispatchFirstStart
        // and the requests from listeners can use it.
        this.loader = new NearbyDynamicLoader(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root returns the layout unattached. The fragment machinery adds it
        // to the container.
        return inflater.inflate(R.layout.ktv_nearby_people_fragment, (ViewGroup) null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupListeners();
        // Only the tab at index 0 starts its APM timing and status change here. Other tabs start
        // timing in dispatchPageSelected while their first load is pending.
        if (getArguments().getInt("ktvSwipeTabCurrentIndex") == 0) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LBS_NEARBY_DYNAMIC, -2L);
            onStatusChanged(false);
        }
        afterViewCreated();
    }

    private void initViews(View view) {
        this.headerView = new NearbyHeaderView(this, view);
        this.listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_nearby_people_list);
        // Only pulling from the start refreshes. Paging comes from load-more, which the next line
        // enables.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setLoadMoreEnable(true);
        this.emptyLayout = new EmptyLayout(this.activity, this.listView);
        ListViewUtils.setupListView(this.listView.getRefreshableView());
        this.adapter = new DynamicAdapter(this, 4, this.listView);
        this.listView.setAdapter(this.adapter);
        addDelegate(this.headerView);
        // The loading view stays until a result, an empty state or an error view replaces it.
        this.emptyLayout.showLoading();
    }

    private void setupListeners() {
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network, the toast is shown and the spinner is ended so the list is
                // not left stuck refreshing.
                if (!NetworkUtils.isNetworkAvailable(LBSNearbyDynamicFragment.this.activity)) {
                    ToastUtils.show(LBSNearbyDynamicFragment.this.activity, "似乎没有网络哦");
                    LBSNearbyDynamicFragment.this.listView.onRefreshComplete();
                } else if (!LBSNearbyDynamicFragment.this.selected) {
                    // Not yet located: the refresh ends at once and a new location attempt
                    // replaces the load. A pull while a request is in flight is ignored.
                    LBSNearbyDynamicFragment.this.listView.onRefreshComplete();
                    LBSNearbyDynamicFragment.this.startLocation();
                } else if (LBSNearbyDynamicFragment.this.loading) {
                } else {
                    // Reached only when located and idle: restart from page 1 and mark the request
                    // in flight.
                    LBSNearbyDynamicFragment.this.page = 1;
                    LBSNearbyDynamicFragment.this.loading = true;
                    // For example, with cityId still 0, both cityId and cityCode are taken from
                    // locationHelper before the city history is read.
                    if (!(LBSNearbyDynamicFragment.this.cityId != 0 && !TextUtils.isEmpty(LBSNearbyDynamicFragment.this.cityCode))) {
                        LBSNearbyDynamicFragment lBSNearbyDynamicFragment = LBSNearbyDynamicFragment.this;
                        lBSNearbyDynamicFragment.cityId = lBSNearbyDynamicFragment.locationHelper.getLocationMode();
                        LBSNearbyDynamicFragment lBSNearbyDynamicFragment2 = LBSNearbyDynamicFragment.this;
                        lBSNearbyDynamicFragment2.cityCode = lBSNearbyDynamicFragment2.locationHelper.getCityCode();
                    }
                    LBSNearbyDynamicFragment.this.loadCityHistory(false);
                    LBSNearbyDynamicFragment.this.loader.loadByLocation(GlobalUser.getPlayerId(), LBSNearbyDynamicFragment.this.page, LBSNearbyDynamicFragment.this.locationHelper.getLongitude(), LBSNearbyDynamicFragment.this.locationHelper.getLatitude());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more repeats the pull-down checks but hides the footer instead of the
                // header. It keeps page as is, so it requests the next page counted by the
                // handlers.
                if (!NetworkUtils.isNetworkAvailable(LBSNearbyDynamicFragment.this.activity)) {
                    ToastUtils.show(LBSNearbyDynamicFragment.this.activity, "似乎没有网络哦");
                    LBSNearbyDynamicFragment.this.listView.hiddenFootLoading();
                } else if (!LBSNearbyDynamicFragment.this.selected) {
                    LBSNearbyDynamicFragment.this.listView.hiddenFootLoading();
                    LBSNearbyDynamicFragment.this.startLocation();
                } else if (!LBSNearbyDynamicFragment.this.loading) {
                    LBSNearbyDynamicFragment.this.loading = true;
                    LBSNearbyDynamicFragment.this.loader.loadByLocation(GlobalUser.getPlayerId(), LBSNearbyDynamicFragment.this.page, LBSNearbyDynamicFragment.this.locationHelper.getLongitude(), LBSNearbyDynamicFragment.this.locationHelper.getLatitude());
                }
            }
        });
        this.emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Click tracking is wrapped so that any Throwable from it cannot stop the
                    // retry below from running.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                onErrorClick(v);
            }

            public void onErrorClick(View v) {
                // Retry offline only shows a toast. Unlocated with permission starts locating, and
                // unlocated without permission loads page 1 without coordinates. Located shows the
                // loading view and reloads page 1 by coordinates.
                if (!NetworkUtils.isNetworkAvailable(LBSNearbyDynamicFragment.this.activity)) {
                    ToastUtils.show(LBSNearbyDynamicFragment.this.activity, "似乎没有网络哦");
                } else if (!LBSNearbyDynamicFragment.this.selected) {
                    if (ActionLogHelper.hasLocationPermission(LBSNearbyDynamicFragment.this.activity)) {
                        LBSNearbyDynamicFragment.this.locationHelper.locate(LocationInfo.create("DynamicNearby"));
                    } else {
                        LBSNearbyDynamicFragment.this.loading = true;
                        LBSNearbyDynamicFragment.this.loader.loadNearby(GlobalUser.getPlayerId(), 1);
                    }
                } else {
                    LBSNearbyDynamicFragment.this.emptyLayout.showLoading();
                    LBSNearbyDynamicFragment.this.page = 1;
                    LBSNearbyDynamicFragment.this.loading = true;
                    LBSNearbyDynamicFragment.this.loader.loadByLocation(GlobalUser.getPlayerId(), LBSNearbyDynamicFragment.this.page, LBSNearbyDynamicFragment.this.locationHelper.getLongitude(), LBSNearbyDynamicFragment.this.locationHelper.getLatitude());
                }
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    protected void dispatchFirstStart() {
        super.dispatchFirstStart();
        // Every loader response reaches the fragment through this subscription, and onDestroyView
        // removes it. Installing it at first start means requests issued earlier by onViewCreated
        // depend on the loader delivering to late subscribers.
        this.loader.subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                handleResponse((ResponseData) obj);
            }

            public void handleResponse(ResponseData responseData) {
                // Any source other than TYPE_DEFAULT counts as a failure and is passed on with its
                // position.
                if (responseData.getSource() == ResponseData.TYPE_DEFAULT) {
                    // Null data ends loading and the refresh. During the first load or for a
                    // TYPE_REMOTE position it only finishes the first load. Otherwise, an empty
                    // adapter shows the empty message and rereads the city history.
                    if (responseData.getData() == null) {
                        LBSNearbyDynamicFragment.this.loading = false;
                        LBSNearbyDynamicFragment.this.listView.onRefreshComplete();
                        if (LBSNearbyDynamicFragment.this.firstLoadPending || responseData.getPosition() == ResponseData.TYPE_REMOTE) {
                            LBSNearbyDynamicFragment.this.finishFirstLoad();
                        } else if (LBSNearbyDynamicFragment.this.adapter == null || !LBSNearbyDynamicFragment.this.adapter.isEmpty()) {
                        } else {
                            LBSNearbyDynamicFragment.this.emptyLayout.setEmptyMessage("还没有附近的动态");
                            LBSNearbyDynamicFragment.this.emptyLayout.showEmpty();
                            LBSNearbyDynamicFragment.this.loadCityHistory(false);
                        }
                    } else if (!(responseData.getData() instanceof List)) {
                    } else {
                        // Only List payloads are bound. Other payload types fall through without a
                        // change.
                        List list = (List) responseData.getData();
                        // The first load or a TYPE_REMOTE result replaces the list through
                        // bindFirstPage. Other results go to the paged path, which increments
                        // page.
                        if (LBSNearbyDynamicFragment.this.firstLoadPending || responseData.getPosition() == ResponseData.TYPE_REMOTE) {
                            LBSNearbyDynamicFragment.this.bindFirstPage(list);
                        } else {
                            LBSNearbyDynamicFragment.this.handlePagedData(list);
                        }
                    }
                } else {
                    LBSNearbyDynamicFragment.this.handleLoadError(responseData.getPosition());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable th) {
                // Stream errors are only logged. The list and flags are left as they are.
                LogUtils.debug("mDataLoadModel:" + th.getMessage());
            }
        });
    }

    /**
     * Binds the first result. If some entries carry gifts, binding is handed to loadGiftInfo,
     * which finishes it in onGiftInfoLoaded. Otherwise the shuffled list replaces the adapter
     * contents here. page is not changed on this path.
     */
    private void bindFirstPage(List<NearbyDynamicEntity> list) {
        // An empty or null list shows the empty message and still ends the first load, so later
        // results take the paged path.
        if (!CollectionUtils.isNotEmpty(list)) {
            this.loading = false;
            this.listView.onRefreshComplete();
            this.emptyLayout.setEmptyMessage("还没有附近的动态");
            this.emptyLayout.showEmpty();
            finishFirstLoad();
            return;
        }
        // Fewer than 20 items passes true to loadFinish. For example, 13 items passes true and
        // exactly 20 passes false, keeping load-more available.
        this.listView.loadFinish(list.size() < 20);
        collectGiftFeeds(list);
        // Returns early with loading still set. The gift callback clears it after binding.
        if (this.feedIds.size() > 0) {
            loadGiftInfo(this.feedIds, this.opusIds, list);
            return;
        }
        this.loading = false;
        this.emptyLayout.hideAllView();
        this.listView.onRefreshComplete();
        this.adapter.setList(this.adapter.convert(shuffle(list)));
        finishFirstLoad();
    }

    /**
     * Clears the pending flag so that later results use handlePagedData. The list is put into its
     * refreshing state only when selected is true, that is, after a location update.
     */
    private void finishFirstLoad() {
        this.firstLoadPending = false;
        if (this.selected) {
            this.listView.onRefreshing();
        }
    }

    private void handlePagedData(List<NearbyDynamicEntity> list) {
        NearbyHeaderView nearbyHeaderView = this.headerView;
        if (nearbyHeaderView != null) {
            // 8 is the value of View.GONE, so the header is hidden once paged data arrives.
            nearbyHeaderView.setHeaderVisibility(8);
        }
        // An empty page ends paging with loadFinish(true). The empty view appears only if the
        // adapter holds nothing, so existing items stay visible.
        if (!CollectionUtils.isNotEmpty(list)) {
            this.listView.onRefreshComplete();
            this.listView.loadFinish(true);
            this.emptyLayout.hideAllView();
            DynamicAdapter dynamicEntityAdapter = this.adapter;
            if (dynamicEntityAdapter != null && dynamicEntityAdapter.isEmpty()) {
                this.emptyLayout.showEmpty();
            } else {
                this.emptyLayout.hideAllView();
            }
            this.loading = false;
            return;
        }
        // Same end-of-data rule as bindFirstPage: fewer than 20 items marks the last page.
        this.listView.loadFinish(list.size() < 20);
        collectGiftFeeds(list);
        if (this.feedIds.size() > 0) {
            loadGiftInfo(this.feedIds, this.opusIds, list);
            return;
        }
        this.emptyLayout.hideAllView();
        this.listView.onRefreshComplete();
        if (this.page == 1) {
            // Page 1 keeps the server order only when its first event time is newer than the
            // stored one, and then stores that time. For example, stored 1000 and first entry 1200
            // stores 1200 and keeps the order. A later page 1 that again starts at 1200 is not
            // newer, so it is shuffled.
            if (!isLatestEventNewer(list)) {
                list = shuffle(list);
            } else {
                KtvPreferences.putLong("keyDynamicLatestEventtime", list.get(0).getEventtime());
            }
            this.adapter.setList(this.adapter.convert(list));
            this.adapter.onPageVisible();
        } else {
            // Pages after the first are appended in shuffled order.
            this.adapter.addData(this.adapter.convert(shuffle(list)));
        }
        // page advances only after data is bound. The gift path advances it in onGiftInfoLoaded
        // instead.
        this.page++;
        this.loading = false;
    }

    private void handleLoadError(int loadType) {
        this.loading = false;
        // loadFinish(false) keeps load-more available after a failure, so the same page can be
        // requested again.
        this.listView.loadFinish(false);
        this.listView.onRefreshComplete();
        this.listView.hiddenFootLoading();
        if (this.firstLoadPending) {
            // The flag is cleared before any retry, so a failure of that retry is handled by the
            // adapter-state branch below.
            this.firstLoadPending = false;
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                ToastUtils.show(this.activity, "似乎没有网络哦");
                this.listView.onRefreshComplete();
                this.emptyLayout.hideAllView();
                showErrorView();
                return;
            }
            this.page = 1;
            // Located: retry page 1 by coordinates with the loading view. Unlocated: show the
            // location error instead.
            if (this.selected) {
                this.emptyLayout.showLoading();
                this.loading = true;
                this.loader.loadByLocation(GlobalUser.getPlayerId(), this.page, this.locationHelper.getLongitude(), this.locationHelper.getLatitude());
                loadCityHistory(false);
                return;
            }
            showLocationError();
            return;
        }
        DynamicAdapter dynamicEntityAdapter = this.adapter;
        // With nothing shown, an unlocated fragment gets the location error. A located one retries
        // only for a TYPE_REMOTE position and otherwise shows the error view. With items shown,
        // the list stays and only a toast appears.
        if (dynamicEntityAdapter != null && dynamicEntityAdapter.isEmpty()) {
            if (!this.selected) {
                showLocationError();
            } else if (loadType == ResponseData.TYPE_REMOTE) {
                this.emptyLayout.showLoading();
                this.loading = true;
                this.loader.loadByLocation(GlobalUser.getPlayerId(), this.page, this.locationHelper.getLongitude(), this.locationHelper.getLatitude());
                loadCityHistory(false);
            } else {
                showErrorView();
                loadCityHistory(false);
            }
        } else {
            this.emptyLayout.hideAllView();
            showLoadFailToast();
        }
    }

    /**
     * Only entries with sendGiftNum > 0 and feedId > 0 are collected. The opus id is added only
     * when opus info exists, so opusIds can be shorter than feedIds. For example, three entries,
     * two of them gifted and one of those without opus info, give two feed ids and one opus id.
     */
    public void collectGiftFeeds(List<NearbyDynamicEntity> list) {
        this.opusIds.clear();
        this.feedIds.clear();
        for (int i = 0; i < list.size(); i++) {
            NearbyDynamicEntity nearbyDynamicEntity = list.get(i);
            if (nearbyDynamicEntity.getSendGiftNum() > 0 && nearbyDynamicEntity.getFeedId() > 0) {
                if (nearbyDynamicEntity.getOpusBaseInfo() != null) {
                    this.opusIds.add(Long.valueOf(nearbyDynamicEntity.getOpusBaseInfo().getOpusId()));
                }
                this.feedIds.add(Long.valueOf(nearbyDynamicEntity.getFeedId()));
            }
        }
    }

    /**
     * Both callbacks return early if the fragment is no longer alive. Otherwise, success and
     * failure both continue to onGiftInfoLoaded with the same entry list. The first load uses
     * requestAll and later loads use request.
     */
    public void loadGiftInfo(List<Long> giftFeedIds, List<Long> giftOpusIds, final List<NearbyDynamicEntity> list3) {
        GiftInfoProtocol giftInfoProtocol = new GiftInfoProtocol(this.activity);
        GiftInfoProtocol.GiftInfoCallback giftInfoCallback = new GiftInfoProtocol.GiftInfoCallback() {
            @Override
            public void onSuccess(List<EventSendGiftInfo> result) {
                if (!LBSNearbyDynamicFragment.this.isAlive()) {
                    return;
                }
                LBSNearbyDynamicFragment.this.giftInfos = result;
                LBSNearbyDynamicFragment.this.onGiftInfoLoaded(list3);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolError) {
                if (!LBSNearbyDynamicFragment.this.isAlive()) {
                    return;
                }
                LBSNearbyDynamicFragment.this.onGiftInfoLoaded(list3);
            }
        };
        if (this.firstLoadPending) {
            giftInfoProtocol.requestAll(GlobalUser.getUserId(), giftFeedIds, giftOpusIds, 5, giftInfoCallback);
        } else {
            giftInfoProtocol.request(GlobalUser.getUserId(), giftFeedIds, giftOpusIds, 5, giftInfoCallback);
        }
    }

    /**
     * For each entry, scans every gift info and sets the send-gift player from each one whose
     * feedId matches. With several matches, the last one wins. The entries are collected into the
     * entities field in their original order.
     */
    private void onGiftInfoLoaded(List<NearbyDynamicEntity> list) {
        NearbyDynamicEntity nearbyDynamicEntity;
        this.emptyLayout.hideAllView();
        this.listView.onRefreshComplete();
        this.entities.clear();
        for (int i = 0; i < list.size(); i++) {
            NearbyDynamicEntity nearbyDynamicEntity2 = list.get(i);
            List<EventSendGiftInfo> list2 = this.giftInfos;
            if (list2 != null) {
                for (EventSendGiftInfo eventSendGiftInfo : list2) {
                    if (eventSendGiftInfo.getFeedId() == nearbyDynamicEntity2.getFeedId()) {
                        nearbyDynamicEntity = nearbyDynamicEntity2;
                        nearbyDynamicEntity.setSendGiftPlayer(eventSendGiftInfo.getSendGiftPlayer());
                    } else {
                        nearbyDynamicEntity = nearbyDynamicEntity2;
                    }
                    nearbyDynamicEntity2 = nearbyDynamicEntity;
                }
            }
            this.entities.add(nearbyDynamicEntity2);
        }
        // The first load shuffles, replaces the list and finishes the first load without advancing
        // page. This mirrors bindFirstPage.
        if (this.firstLoadPending) {
            this.entities = shuffle(this.entities);
            this.adapter.setList(this.adapter.convert(this.entities));
            finishFirstLoad();
        } else {
            // Later loads follow handlePagedData: page 1 keeps the server order only when its
            // newest event is newer than the stored time, other pages are appended shuffled, and
            // page advances.
            if (this.page == 1) {
                if (!isLatestEventNewer(this.entities)) {
                    this.entities = shuffle(this.entities);
                } else {
                    KtvPreferences.putLong("keyDynamicLatestEventtime", this.entities.get(0).getEventtime());
                }
                this.adapter.setList(this.adapter.convert(this.entities));
                this.adapter.onPageVisible();
            } else {
                this.entities = shuffle(this.entities);
                this.adapter.addData(this.adapter.convert(this.entities));
            }
            this.page++;
        }
        // This clears the loading flag left set by bindFirstPage or handlePagedData when they
        // handed off to the gift lookup.
        this.loading = false;
    }

    // Resolves the last selected city from history, falling back to the located city.
    private void loadCityHistory(boolean z) {
        int historyCityId = 0;
        String historyCityCode = "";
        // History entries are split at the first underscore into id and code. For example,
        // "12_abc" gives id 12 and code "abc".
        List list = KtvPreferences.getStringList("keySelectCityHistory");
        boolean hasHistory = CollectionUtils.isNotEmpty(list);
        if (hasHistory) {
            String firstEntry = (String) list.get(0);
            // An empty first entry, or one without an underscore, returns before the fallback to
            // the located city.
            if (TextUtils.isEmpty(firstEntry) || !firstEntry.contains("_")) {
                return;
            }
            int separatorIndex = firstEntry.indexOf("_");
            String codePart = firstEntry.substring(separatorIndex + 1, firstEntry.length());
            String idPart = firstEntry.substring(0, separatorIndex);
            if (!TextUtils.isEmpty(codePart)) {
                historyCityCode = codePart;
            }
            if (!TextUtils.isEmpty(idPart)) {
                // A non-numeric id leaves historyCityId at 0, which then triggers the fallback below.
                try {
                    historyCityId = Integer.valueOf(idPart).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, "_abc" leaves the id at 0, so both values fall back to cityId and cityCode.
        if (TextUtils.isEmpty(historyCityCode) || historyCityId <= 0) {
            historyCityId = this.cityId;
            historyCityCode = this.cityCode;
        }
    }

    private void showLoadFailToast() {
        // The toast wording depends on whether the network is available at the moment of failure.
        ToastUtils.show(this.activity, NetworkUtils.isNetworkAvailable(this.activity) ? "数据加载失败，请刷新重试！" : "似乎没有网络哦，请刷新重试！");
    }

    private void showErrorView() {
        // The service-error string is shown unless the device is offline, in which case the
        // no-network text replaces it.
        String message = getString(R.string.ktv_service_error);
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            message = "似乎没有网络哦，请刷新重试！";
        }
        this.emptyLayout.setErrorMessage(message);
        this.emptyLayout.showError();
        NearbyHeaderView nearbyHeaderView = this.headerView;
        if (nearbyHeaderView != null) {
            nearbyHeaderView.setHeaderVisibility(8);
        }
    }

    private void showLocationError() {
        // 2 when location permission is granted, 1 when it is not.
        int permissionState = ActionLogHelper.hasLocationPermission(this.activity) ? 2 : 1;
        this.emptyLayout.setErrorDrawable(R.drawable.ktv_location_failed);
        DynamicAdapter dynamicEntityAdapter = this.adapter;
        // With an empty list, no permission and a header view present, the permission header is
        // shown instead of the error view.
        if (dynamicEntityAdapter != null && dynamicEntityAdapter.isEmpty()) {
            if (permissionState == 1 && this.headerView != null) {
                this.emptyLayout.hideAllView();
                // Pulling is disabled while the permission header is showing. The mode is not
                // restored here.
                this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                this.headerView.setHeaderVisibility(0);
                requestLocationPermission();
                return;
            }
            this.emptyLayout.setErrorMessage(getResources().getString(R.string.ktv_lbs_error_network));
            this.emptyLayout.showError();
            NearbyHeaderView nearbyHeaderView = this.headerView;
            if (nearbyHeaderView != null) {
                nearbyHeaderView.setHeaderVisibility(8);
            }
        } else if (!this.hidden) {
            if (permissionState == 1) {
                ToastUtils.show(this.activity, "定位失败，" + getResources().getString(R.string.ktv_location_fail_system_setting_guide_text));
            } else {
                ToastUtils.show(this.activity, getResources().getString(R.string.ktv_lbs_error_network_no_icon));
            }
            this.emptyLayout.hideAllView();
        }
    }

    @Override
    protected void onLocationUpdated() {
        super.onLocationUpdated();
        if (this.activity == null) {
            return;
        }
        this.selected = true;
        resetLoadState();
        if (this.hidden) {
            return;
        }
        if (!this.loading && (this.firstLoadPending || (this.adapter != null && this.adapter.isEmpty()))) {
            this.loading = true;
            this.loader.loadNearby(GlobalUser.getPlayerId(), this.page);
            if (!(this.cityId != 0 && !TextUtils.isEmpty(this.cityCode))) {
                this.cityId = this.locationHelper.getLocationMode();
                this.cityCode = this.locationHelper.getCityCode();
            }
            loadCityHistory(true);
        }
    }

    @Override
    protected void onLoadResult(int result) {
        super.onLoadResult(result);
        if (this.activity == null) {
            return;
        }
        this.selected = false;
        resetLoadState();
        if (!this.hidden && this.firstLoadPending && !this.loading) {
            this.loading = true;
            this.loader.loadNearby(GlobalUser.getPlayerId(), this.page);
        }
    }

    @Override
    public void onLazyLoad() {
        // Lazy load only scrolls back to the top. Data loading is started elsewhere.
        this.listView.setSelection(0);
    }

    public void reportPageSelectedInternal(boolean isSelected) {
        super.reportPageSelected(isSelected);
    }

    @Override
    protected void dispatchPageSelected(boolean isSelected) {
        // Acts only on selection with an activity, and only after the base fragment reports
        // loaded.
        super.dispatchPageSelected(isSelected);
        if (!isSelected || this.activity == null) {
            return;
        }
        if (!this.loaded) {
            return;
        }
        UmsAgent.onEvent(this.activity, "ktv_click_lbs_new");
        // While the first load is pending, selection starts APM timing and loads the current page
        // without coordinates. When already located, it also refreshes the city values.
        if (this.firstLoadPending) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LBS_NEARBY_DYNAMIC, -2L);
            NearbyDynamicLoader nearbyDynamicLoader = this.loader;
            if (nearbyDynamicLoader != null) {
                this.loading = true;
                nearbyDynamicLoader.loadNearby(GlobalUser.getPlayerId(), this.page);
            }
            if (this.selected) {
                if (!(this.cityId != 0 && !TextUtils.isEmpty(this.cityCode))) {
                    this.cityId = this.locationHelper.getLocationMode();
                    this.cityCode = this.locationHelper.getCityCode();
                }
                loadCityHistory(true);
            }
        }
        DynamicAdapter dynamicEntityAdapter = this.adapter;
        // A list that already has items is scrolled to the top on each selection.
        if (dynamicEntityAdapter != null && !dynamicEntityAdapter.isEmpty()) {
            this.listView.setSelection(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops responses from reaching views that are being torn down. The adapter
        // is released here along with the view.
        super.onDestroyView();
        NearbyDynamicLoader nearbyDynamicLoader = this.loader;
        if (nearbyDynamicLoader != null) {
            nearbyDynamicLoader.unsubscribe();
        }
        DynamicAdapter dynamicEntityAdapter = this.adapter;
        if (dynamicEntityAdapter != null) {
            dynamicEntityAdapter.release();
        }
    }

    @Override
    public void onFragmentResume() {
        // Both resume hooks tell the adapter its page is visible again.
        super.onFragmentResume();
        DynamicAdapter dynamicEntityAdapter = this.adapter;
        if (dynamicEntityAdapter != null) {
            dynamicEntityAdapter.onPageVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DynamicAdapter dynamicEntityAdapter = this.adapter;
        if (dynamicEntityAdapter != null) {
            dynamicEntityAdapter.onPageVisible();
        }
    }

    /**
     * Hides the permission header. When no request is in flight, the first load is not pending and
     * the adapter is empty, it re-arms firstLoadPending. For example, after an empty result is
     * bound, the next location update sends the following result through bindFirstPage again.
     */
    protected void resetLoadState() {
        NearbyHeaderView nearbyHeaderView = this.headerView;
        if (nearbyHeaderView != null) {
            nearbyHeaderView.setHeaderVisibility(8);
        }
        if (!(this.loading || this.firstLoadPending)) {
            DynamicAdapter dynamicEntityAdapter = this.adapter;
            if (dynamicEntityAdapter != null && dynamicEntityAdapter.isEmpty()) {
                this.firstLoadPending = true;
            }
        }
    }

    /**
     * Builds a new shuffled list and leaves the input untouched. It draws random indices, skips
     * any already used, and stops once every index has been taken. For example, a size of 3 needs
     * at least three draws. An empty list skips the loop, so nextInt is never called with 0.
     */
    private List<NearbyDynamicEntity> shuffle(List<NearbyDynamicEntity> list) {
        ArrayList arrayList = new ArrayList(list.size());
        Random random = new Random();
        ArrayList arrayList2 = new ArrayList();
        int size = list.size();
        while (size > 0) {
            int nextInt = random.nextInt(list.size());
            if (!arrayList.contains(Integer.valueOf(nextInt))) {
                arrayList.add(Integer.valueOf(nextInt));
                arrayList2.add(list.get(nextInt));
                size--;
            }
        }
        return arrayList2;
    }

    private boolean isLatestEventNewer(List<NearbyDynamicEntity> list) {
        // Needs a non-empty list because it reads the first entry. The stored time defaults to 0,
        // so the first check passes for any positive event time.
        return list.get(0).getEventtime() > KtvPreferences.getLong("keyDynamicLatestEventtime", 0L);
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        try {
            // Page tracking is wrapped so that any Throwable from it cannot stop the base report
            // below.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable th) {
        }
        reportPageSelectedInternal(isSelected);
    }
}
