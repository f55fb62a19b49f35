/*
 * Shows one tab of a paged two-column or list grid of rooms, with the tab chosen by the "index"
 * argument, and opens a room when an item is tapped. After the view is built, checkLocationAndLoad
 * decides whether a location fix is needed first (tab 2 only). loadRoomList then sends the request
 * for that tab in pages of 50, and one of two callbacks fills the adapter, advances pageIndex and
 * switches the empty, error or loading views. The fields loading, refreshPending, pageIndex and
 * totalCount are shared by every load path: only one request is in flight, and a pull-down refresh
 * that arrives during a request is replayed from page 0 when that request returns.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.common.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.android.commtopbar.PullRefreshSkinHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KuqunTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.helper.ConfigSwitches;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.LocationFailedEvent;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.kroom.adapter.GenericListAdapter;
import com.zaltatro.ktv.android.kroom.adapter.KgRecommendRoomAdapter;
import com.zaltatro.ktv.android.kroom.adapter.RoomListAdapter;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.entity.CardRoom;
import com.zaltatro.ktv.android.kroom.entity.RecommendRoomList;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.request.RecommendRoomsRequest;
import com.zaltatro.ktv.android.kroom.request.RoomListByTagRequest;
import com.zaltatro.ktv.android.kroom.request.RoomListRequest;
import com.zaltatro.ktv.android.kroom.request.RoomListRequest2;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.android.main.activity.ScrollableTabChild;
import com.zaltatro.ktv.android.nearby.view.NearbyHeaderView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * Besides loading rooms, it serves its host as a scroll container (isScrollAtTop,
 * getScrollableView), restyles the pull header on skin changes and starts a refresh on a tab
 * event.
 */
@FragmentId(727323722)
public class KtvCenterListFragment extends KtvSwipeBaseFragment implements Skinnable, TabEventListener,
        ScrollableHelper.ScrollableContainer,
        ScrollableTabChild {
    /**
     * When liveComeFrom equals this value, each item click also sends the "ktv_click_find_kroom"
     * statistics event before joining.
     */
    public static int ROOM_COME_FROM_FLAG = 2;
    /**
     * When liveComeFrom equals this value, isSpecialFragment is true. That enables pull-down
     * refresh, the skinned pull header and the playing-bar footer, and passes "21" instead of "3"
     * as the join source.
     */
    public static int LIVE_COME_FROM_FLAG = 3;
    private final String logTag = "KtvCenterListFragment";
    private KtvPTRGridListView gridListView;
    private GenericListAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * Created last in initViews; binds and pauses the loading state of emptyView for non-manual
     * loads and shows error text and toasts.
     */
    private LoadingController statusHelper; // emptyView 辅助类

    /**
     * Zero-based page to request next; 0 means the response replaces the adapter contents, any
     * other value means it is appended after removing duplicates.
     */
    private int pageIndex = 0;
    /**
     * total_num from the last room-list response; the room-list callback compares it with
     * pageIndex * 50 to decide whether more pages exist.
     */
    private int totalCount = 0;
    private boolean firstLoad = true;
    /**
     * True from the moment a request is sent until its callback starts; while set, loadRoomList
     * returns at once.
     */
    private boolean loading = false;
    /**
     * Set by onPullRefresh while a request is running; runPendingRefresh consumes it when that
     * request returns.
     */
    private boolean refreshPending = false;

    /**
     * Stay 0 until a fix arrives; sent as "la" and "lo" only for tab 2.
     */
    private double latitude, longitude;// 当前位置经纬度
    private String cityCode;// 当前位置cityCode
    /**
     * Read from the "index" argument (default 0); values 0 to 5 each map to their own request in
     * loadRoomList, and other values load nothing.
     */
    private int tabIndex = 0;
    private NearbyHeaderView nearbyHelper;
    /**
     * Result of RoomConfigManager.getRecommendTabType, which only affects adapter and layout
     * choice for tab 1.
     */
    private int displayMode;

    /**
     * Read from the "flag_live_come_from" argument, default 0; compared with ROOM_COME_FROM_FLAG
     * and LIVE_COME_FROM_FLAG.
     */
    private int liveComeFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.ktv_kroom_center_list_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: adapter, emptyView, statusHelper and the listeners used by every later
        // load are created here.
        initViews(view);
        afterViewCreated();
        reportEnterEvent(true);
        // The Releasable given to reportPage is what starts the first load, through
        // checkLocationAndLoad(false).
        reportPage("KtvCenterList#onViewCreated", new KuqunTeenagerModeDelegate.Releasable() {
            @Override
            public void release() {
                checkLocationAndLoad(false);
            }
        });
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    /**
     * 检查 GPS 及网络状态
     */
    private void checkLocationAndLoad(boolean needLoading) {

        // The nearby header is hidden before every load; showLocationError shows it again only
        // when location is off and there is no data.
        if (nearbyHelper != null) {
            nearbyHelper.setHeaderVisibility(View.GONE);
        }

        // Tabs 0, 1, 3, 4 and 5 load at once; only tab 2 needs coordinates first.
        switch (tabIndex) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5: {
                loadRoomList(false);
                break;
            }
            case 2: {
                // With permission already held, the permission prompt is skipped and getPosition7
                // runs directly.
                if (ActionLogHelper.hasLocationPermission(this)) {
                    getPosition7();
                } else {
                    // Both Action callbacks and the rationale callback call getPosition7, so each
                    // outcome the requester reports moves on to the location step; needLoading is
                    // passed through to the requester.
                    PermissionRequester.requestLocationPermission(this,
                            new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    onGranted(data);
                                }

                                public void onGranted(List<String> data) {
                                    getPosition7();

                                }
                            }, new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    onGranted(data);
                                }

                                public void onGranted(List<String> data) {
                                    getPosition7();
                                }
                            }, new KGCommonRational.OnPermissionListener() {
                                @Override
                                public void callback() {
                                    getPosition7();
                                }
                            }, "LBSNearbyBaseFragment", needLoading);
                }
            }
            break;
        }
    }


    /**
     * Coordinates count as known only when both are greater than zero; then the list loads with
     * them, otherwise a fix is requested from the shared LbsLocator and loading waits for its
     * callback.
     */
    private void getPosition7() {
        if (latitude > 0 && longitude > 0) {
            loadRoomList(false);
        } else {
            ActionLogHelper.markFirstEnter();
            final LbsLocator locator = LbsLocator.getInstance(activity);
            locator.setListener(new ListenerCallbackHolder.LocationListener() {
                @Override
                public void onLocated(ListenerCallbackHolder.LocationResult result, int status) {
                    latitude = result.latitude;
                    longitude = result.longitude;
                    // cityCode is taken from the locator on success and failure alike, so tab 2
                    // requests always carry the locator's latest code.
                    cityCode = locator.getGdCode();
                    loadRoomList(false);
                }

                @Override
                public void onLocateFailed(int error) {
                    cityCode = locator.getGdCode();
                    // A failed fix still loads if earlier coordinates are known.
                    if (latitude > 0 && longitude > 0) {
                        loadRoomList(false);
                    } else {
                        // With the city-info switch on and permission held, the list loads with
                        // cityCode and zero coordinates instead of showing an error.
                        if (ConfigSwitches.isLocationUseCityInfoEnabled()
                                && ActionLogHelper.hasLocationPermission(KGCommonApplication.getContext())) {
                            loadRoomList(false);
                        } else {
                            showLocationError();
                            // The failure event is posted only when the parent is not a
                            // KtvXMainFragment.
                            boolean flag = getParentFragment() instanceof KtvXMainFragment;
                            if (flag)
                                return;
                            EventBus.getDefault().post(new LocationFailedEvent());
                        }
                    }
                }
            });
            locator.locate(LocationInfo.create("KtvCenterList"));
        }

    }


    /**
     * Arguments are read before anything else because tabIndex decides the adapter and grid layout
     * chosen below.
     */
    private void initViews(View view) {
        nearbyHelper = new NearbyHeaderView(this, view);
        addDelegate(nearbyHelper);

        Bundle args = getArguments();
        if (args != null) {
            tabIndex = args.getInt("index", 0);
            liveComeFrom = args.getInt("flag_live_come_from", 0);
        }
        gridListView = (KtvPTRGridListView) view.findViewById(R.id.ktv_room_list_grid);
        // Default 15dp row gap; tab 1 in display mode 0 overrides it to 18dp.
        gridListView.getRefreshableView().setVerticalSpacing(CommonUtils.dpToPx(KGCommonApplication.getContext(), 15.0F));
        // Online, only tab 1 varies by displayMode: 0 gives a two-column KgRecommendRoomAdapter
        // grid (and later routes loads to RecommendRoomsRequest), 1 gives a plain non-editable
        // RoomListAdapter, and any other value an editable two-column RoomListAdapter with 4dp
        // column gaps.
        if (NetworkUtils.isNetworkAvailable()) {
            displayMode = RoomConfigManager.getInstance().getRecommendTabType(0);
            if (tabIndex == 1) {
                switch (displayMode) {
                    case 0:
                        adapter = new KgRecommendRoomAdapter(getActivity());
                        gridListView.getRefreshableView().setHorizontalSpacing(CommonUtils.dpToPx(KGCommonApplication.getContext(), 9.0F));
                        gridListView.getRefreshableView().setVerticalSpacing(CommonUtils.dpToPx(KGCommonApplication.getContext(), 18.0F));
                        gridListView.getRefreshableView().setLeftSpacing(
                                CommonUtils.dpToPx(KGCommonApplication.getContext(), 10.0F));
                        gridListView.getRefreshableView().setRightSpacing(
                                CommonUtils.dpToPx(KGCommonApplication.getContext(), 10.0F));

                        gridListView.setAdapterByDisPlayMode(adapter, 1);
                        gridListView.getRefreshableView().setNumColumns(2);
                        break;
                    case 1:
                        adapter = new RoomListAdapter(this);
                        adapter.setPosition(tabIndex);
                        adapter.setEditable(false);
                        gridListView.setAdapter(adapter);
                        break;
                    default:
                        adapter = new RoomListAdapter(this);
                        adapter.setPosition(tabIndex);
                        adapter.setEditable(true);
                        gridListView.getRefreshableView().setHorizontalSpacing(CommonUtils.dpToPx(KGCommonApplication.getContext(), 4.0F));
                        gridListView.getRefreshableView().setLeftSpacing(
                                CommonUtils.dpToPx(KGCommonApplication.getContext(), 10.0F));
                        gridListView.getRefreshableView().setRightSpacing(
                                CommonUtils.dpToPx(KGCommonApplication.getContext(), 10.0F));
                        gridListView.setAdapterByDisPlayMode(adapter, 1);
                        gridListView.getRefreshableView().setNumColumns(2);
                        break;
                }
            } else {
                adapter = new RoomListAdapter(this);
                adapter.setPosition(tabIndex);
                adapter.setEditable(false);
                gridListView.setAdapter(adapter);
            }
        } else {
            // Offline, KgRecommendRoomAdapter is never chosen; only tab 1 with display mode 3 gets
            // the editable two-column layout.
            displayMode = RoomConfigManager.getInstance().getRecommendTabType(3);
            if (tabIndex == 1 && displayMode == 3) {
                adapter = new RoomListAdapter(this);
                adapter.setPosition(tabIndex);
                adapter.setEditable(true);
                gridListView.getRefreshableView().setHorizontalSpacing(CommonUtils.dpToPx(KGCommonApplication.getContext(), 4.0F));
                gridListView.getRefreshableView().setLeftSpacing(
                        CommonUtils.dpToPx(KGCommonApplication.getContext(), 10.0F));
                gridListView.getRefreshableView().setRightSpacing(
                        CommonUtils.dpToPx(KGCommonApplication.getContext(), 10.0F));

                gridListView.setAdapterByDisPlayMode(adapter, 1);
                gridListView.getRefreshableView().setNumColumns(2);
            } else {
                adapter = new RoomListAdapter(this);
                adapter.setPosition(tabIndex);
                adapter.setEditable(false);
                gridListView.setAdapter(adapter);
            }
        }

        // Load-more at the bottom is always on; pull-down at the top is on only in special mode.
        gridListView.setLoadMoreEnable(true);
        if (!isSpecialFragment()) {
            gridListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            gridListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            applyLoadingStyle(gridListView);
            // hidden is what isScrollAtTop returns, so special mode starts out reporting true.
            hidden = false;
        }
        gridListView.getRefreshableView().setSelection(0);

        // 中间loading框
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // The center loading view shows until the first response or error replaces it.
        emptyView.showLoading();

        // The parent-based empty-view layout and the playing-bar footer are added only for special
        // mode with a parent fragment.
        if (getParentFragment() != null && isSpecialFragment()) {
            ListViewHelper.applyEmptyViewLayout(getParentFragment(), activity, emptyView);

            ListViewHelper.addPlayingBarFooter(activity, gridListView.getRefreshableView());
        }

        // 绑定事件
        bindListeners();
        // Listeners bound just above reach statusHelper only from later callbacks, so creating it
        // after them is fine for this order.
        statusHelper = new LoadingController(emptyView, this);
    }

    /**
     * Skins the pull-down header: applies the common pull-refresh skin, then sets the loading
     * colors and background by the current skin.
     */
    private void applyLoadingStyle(PullToRefreshAdapterViewBase gridListView) {
        if (gridListView != null) {
            PullRefreshSkinHelper.applyPullRefreshSkin(gridListView);
            gridListView.getHeaderLayout().findViewById(R.id.fl_inner);
            XCommonLoadingLayout headerRoomLoadingLayout = (XCommonLoadingLayout) gridListView.getHeaderLayout()
                    .findViewById(R.id.x_comm_loading_bg);

            if (headerRoomLoadingLayout != null) {
                // Reached only when the header layout has the x_comm_loading_bg view; otherwise
                // only the common skin is applied.
                headerRoomLoadingLayout.setViewSize(1);
                // Gray skin uses the normal icon color twice and the gray background; the other
                // skins use -1 (white as an ARGB int) as the second color with the white
                // background, and black or red skins also turn the text white.
                if (SkinManager.isGraySkin()) {
                    headerRoomLoadingLayout.setLoadingColors(getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                            getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                            getResources().getColor(R.color.x_common_loadiing_change_color),
                            getResources().getDrawable(R.drawable.common_loading_view_bg_gray));

                } else if (SkinManager.isWhiteSkin()) {
                    headerRoomLoadingLayout
                            .setLoadingColors(getResources().getColor(R.color.x_common_loadiing_icon_normal_color), -1,
                                    getResources().getColor(R.color.x_common_loadiing_change_color),
                                    getResources().getDrawable(R.drawable.common_loading_view_bg_white));
                } else if (SkinManager.isBlackSkin() || SkinManager.isRedSkin()) {
                    headerRoomLoadingLayout.setTextColor(-1);
                    headerRoomLoadingLayout
                            .setLoadingColors(getResources().getColor(R.color.x_common_loadiing_icon_normal_color), -1,
                                    getResources().getColor(R.color.x_common_loadiing_change_color),
                                    getResources().getDrawable(R.drawable.common_loading_view_bg_white));
                } else {
                    headerRoomLoadingLayout
                            .setLoadingColors(getResources().getColor(R.color.x_common_loadiing_icon_normal_color), -1,
                                    getResources().getColor(R.color.x_common_loadiing_change_color),
                                    getResources().getDrawable(R.drawable.common_loading_view_bg_white));
                }
            }
        }
    }

    /**
     * True only when liveComeFrom equals LIVE_COME_FROM_FLAG (3).
     */
    private boolean isSpecialFragment() {
        return liveComeFrom == LIVE_COME_FROM_FLAG;
    }

    /**
     * 加载房间列表
     *
     * @param refresh 是否主动刷新
     */
    private void loadRoomList(boolean refresh) {
        // Only one request runs at a time. Each success and failure path resets loading as its
        // first step. A scroll that arrives while a request is in flight is ignored; a pull waits
        // for that request to finish.
        if (loading)
            return;

        // Returns before loading is set, so a missing adapter cannot leave the flag stuck at true.
        if (adapter == null) {
            return;
        }

        loading = true;
        // Records whether this load is a manual refresh in the room-list callback's flagB, even
        // when the recommend request is used, and before any request starts.
        roomListCallback.onLoadingStateChanged(refresh);
        // The center loading view is shown only for a non-refresh load into an empty list;
        // load-more and refresh keep the existing items visible.
        if (!refresh && adapter.isEmpty()) {
            emptyView.showLoading();
        }

        if (!refresh) {
            statusHelper.bind(false, this);//非主动刷新才显示loading
        }

        // Every tab requests 50 rooms per page at pageIndex. Tab 1 uses the recommend request only
        // with KgRecommendRoomAdapter, tab 5 uses RoomListRequest with 2, and tabs 0, 2, 3 and 4
        // use RoomListByTagRequest with 4, 3, 5 and 1 respectively.
        if (tabIndex == 1) {
            if (getArguments2()) {
                RecommendRoomsRequest recommendRoomsRequest = new RecommendRoomsRequest(activity);
                recommendRoomsRequest.loadRecommendRooms(recommendCallback, pageIndex, 50);
            } else {
                RoomListRequest2 roomRequest = new RoomListRequest2(activity);
                roomRequest.loadRoomList(roomListCallback, refresh, pageIndex, 50);
            }
        } else if (tabIndex == 4) {
            RoomListByTagRequest roomByTagRequest = new RoomListByTagRequest(activity);
            roomByTagRequest
                    .loadRoomListByTag(roomListCallback, refresh, pageIndex, 50, 1);
        } else if (tabIndex == 5) {
            RoomListRequest listRequest = new RoomListRequest(activity);
            listRequest.fetchRoomList(roomListCallback, refresh, pageIndex, 50, 2);
        } else if (tabIndex == 0) {
            RoomListByTagRequest roomByTagRequest = new RoomListByTagRequest(activity);
            roomByTagRequest
                    .loadRoomListByTag(roomListCallback, refresh, pageIndex, 50, 4);
        } else if (tabIndex == 2) {
            RoomListByTagRequest roomByTagRequest = new RoomListByTagRequest(activity);
            // Coordinates go as strings from String.valueOf, so an unlocated tab sends "0.0".
            roomByTagRequest.putParam("la", (Object) String.valueOf(latitude));
            roomByTagRequest.putParam("lo", (Object) String.valueOf(longitude));
            roomByTagRequest.putParam("cityCode", (Object) cityCode);
            roomByTagRequest
                    .loadRoomListByTag(roomListCallback, refresh, pageIndex, 50, 3);

        } else if (tabIndex == 3) {
            RoomListByTagRequest roomByTagRequest = new RoomListByTagRequest(activity);
            roomByTagRequest
                    .loadRoomListByTag(roomListCallback, refresh, pageIndex, 50, 5);
        }
    }

    /**
     * Handles responses for every load except the recommend one; reads and writes the fragment's
     * paging fields.
     */
    private RoomListRequest2.RoomListCallback roomListCallback = new RoomListRequest2.RoomListCallback() {
        // Whether the running load is a manual refresh; changes which views are paused and whether
        // errors show in full.
        boolean flagB = false;

        @Override
        public void onLoadingStateChanged(boolean isManualRefresh) {
            flagB = isManualRefresh;
        }

        @Override
        public void onSuccess(RoomList response) {

            loading = false; // 无论什么原因结束加载,这里都要设置loading为false

            // When the parent is null, not a KtvBaseFragment or not alive, the response is
            // dropped; loading has already been reset above so later loads still run.
            if (!isParentAlive()) {
                return;
            }
            // A refresh requested during this load restarts from page 0 and this response is
            // discarded.
            if (runPendingRefresh()) {
                return;
            }
            if (response == null) {
                return;
            }

            // Pairs with the statusHelper.bind(false, ...) done in loadRoomList for non-manual
            // loads.
            if (!flagB) {
                statusHelper.onPause();
            }
            gridListView.onRefreshComplete();
            if (loadingIndicator != null) {
                (loadingIndicator).onRefreshFinished();
            }

            emptyView.hideAllView();
            totalCount = response.getTotal_num();
            List<Room> list = response.getRoom_list();

            if (!CollectionUtils.isEmpty(list)) {
                // Caps a page at 50 items; subList is a view over the response list, so the
                // duplicate removal below writes through to it.
                if (list.size() > 50) {
                    list = list.subList(0, 50);
                }
                // Page 0 replaces the items and scrolls to the top; later pages drop rooms whose
                // id is already shown, then append.
                if (pageIndex == 0) {
                    prepareFirstPage();
                    adapter.setList(list);
                    onLazyLoad();
                } else {
                    removeDuplicateRooms(adapter.getItems(), list);
                    adapter.addData(list);
                }

                // Checked with pageIndex before the increment. With totalCount 40, 50 >= 40 ends
                // paging after page 0. With 120, pages 0, 1 and 2 each advance pageIndex (0, 50
                // and 100 are below 120), and paging ends at the first empty page.
                if ((pageIndex * 50 >= totalCount) || (50 >= totalCount)) {
                    gridListView.loadFinish(true);
                } else {
                    gridListView.loadFinish(false);
                    // On the first page of a multi-page list the footer spinner is hidden until
                    // the user pulls up.
                    if (pageIndex == 0) {
                        gridListView.hiddenFootLoading();
                    }

                    pageIndex++;
                }
            } else {
                // An empty page always ends paging; the empty view appears only if page 0 is empty
                // and nothing is shown yet.
                gridListView.loadFinish(true);
                if (pageIndex == 0
                        && adapter.isEmpty()) {
                    emptyView.showEmpty();
                }
            }

            if (firstLoad) {
                firstLoad = false;
            }
        }

        @Override
        public void onFailure(int errorCode, String msg, ProtocolError type) {
            if (LogUtils.isDebug()) {
                Log.e(logTag, " errorCode:" + errorCode + " msg:" + msg + " type:" + type);
            }
            loading = false;

            if (!isParentAlive()) {
                return;
            }
            if (runPendingRefresh()) {
                return;
            }
            gridListView.onRefreshComplete();
            if (loadingIndicator != null) {
                (loadingIndicator).onRefreshFinished();
            }

            // pageIndex is not advanced on failure, so the next pull-up asks for the same page
            // again.
            if ((pageIndex * 50 >= totalCount)) {
                gridListView.loadFinish(true);
            } else {
                gridListView.loadFinish(false);
            }
            gridListView.hiddenFootLoading();

            // The full error view is used only for a manual refresh that leaves the list empty.
            if (adapter.getCount() == 0 && flagB) {
                showError(msg);
            }

            if (firstLoad) {
                firstLoad = false;
            }

            // 非主动刷新的首页加载失败且无数据时,以主动刷新方式重试一次
            if (!flagB && pageIndex == 0 && adapter.getCount() == 0) {
                // loading is already false, so this call passes the guard; it sets flagB to true,
                // so if it fails too the error view appears instead of another retry, which limits
                // the retry to one.
                loadRoomList(true);
            } else {
                // With items already shown, a failure is only reported as a toast.
                if (adapter.getCount() > 0) {
                    statusHelper.showToast(msg);
                }
            }

        }

        // True only when the parent is a live KtvBaseFragment; otherwise each callback stops right
        // after clearing loading.
        private boolean isParentAlive() {
            return getParentFragment() != null && getParentFragment() instanceof KtvBaseFragment && ((KtvBaseFragment) getParentFragment()).isAlive();
        }
    };

    /**
     * Used only for tab 1 when the adapter is KgRecommendRoomAdapter; pages end on a short page
     * rather than on a total count.
     */
    private RecommendRoomsRequest.RecommendRoomsCallback recommendCallback = new RecommendRoomsRequest.RecommendRoomsCallback() {
        @Override
        public void onSuccess(RecommendRoomList response) {
            loading = false; // 无论什么原因结束加载,这里都要设置loading为false

            if (!isParentAlive()) {
                return;
            }
            // Unlike the room-list callback, the loading binding is paused on every success,
            // before the pending-refresh check.
            statusHelper.onPause();
            if (runPendingRefresh()) {
                return;
            }
            // A null response or null room_list stops both spinners and leaves items and pageIndex
            // unchanged.
            if (response == null || response.room_list == null) {
                gridListView.hiddenFootLoading();
                gridListView.onRefreshComplete();
                if (loadingIndicator != null) {
                    (loadingIndicator).onRefreshFinished();
                }
                return;
            }
            List<CardRoom> roomList = response.room_list;

            // Fewer than 50 rooms ends paging; exactly 50 allows another request, which may come
            // back empty.
            if (roomList.size() < 50) {
                gridListView.loadFinish(true);
            } else {
                gridListView.loadFinish(false);
            }

            // Page 0 replaces the items; later pages are filtered against what is already shown
            // before appending.
            if (pageIndex == 0) {
                adapter.setList(roomList);
                gridListView.onRefreshComplete();
                if (loadingIndicator != null) {
                    (loadingIndicator).onRefreshFinished();
                }
            } else {
                roomList = filterExisting(roomList);
                adapter.addData(roomList);
            }
            // Advanced on every success here, including a short last page.
            pageIndex++;
            if (adapter.getCount() == 0) {
                emptyView.showEmpty();
            } else {
                emptyView.hideAllView();
            }
        }

        @Override
        public void onFailure(int errorCode, String msg, ProtocolError type) {
            if (LogUtils.isDebug()) {
                Log.e(logTag, " errorCode:" + errorCode + " msg:" + msg + " type:" + type);
            }
            loading = false;
            if (!isParentAlive()) {
                return;
            }
            if (runPendingRefresh()) {
                return;
            }
            // On failure the full error view appears only when nothing is shown; there is no retry
            // on this path.
            if (adapter.getCount() == 0) {
                showError(msg);
            } else {
                statusHelper.showToast(msg);
            }

            gridListView.hiddenFootLoading();
            gridListView.onRefreshComplete();
            if (loadingIndicator != null) {
                (loadingIndicator).onRefreshFinished();
            }
        }

        @Override
        public void onLoadFinished(boolean isManualRefresh) {

        }

        private boolean isParentAlive() {
            return getParentFragment() != null && getParentFragment() instanceof KtvBaseFragment
                    && ((KtvBaseFragment) getParentFragment()).isAlive();

        }

        // Removes, in place, each room that the adapter already holds according to List.contains
        // (that is, CardRoom.equals), and returns the same list.
        private List<CardRoom> filterExisting(List<CardRoom> roomList) {
            Iterator<CardRoom> iterator = roomList.iterator();
            while (iterator.hasNext()) {
                CardRoom room = iterator.next();
                if (adapter.getItems().contains(room)) {
                    iterator.remove();
                }
            }
            return roomList;
        }
    };

    /**
     * When the device is offline the server message is replaced by the device's network-error
     * text.
     */
    private void showError(String msg) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            msg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        statusHelper.show(msg);
        if (nearbyHelper != null) {
            nearbyHelper.setHeaderVisibility(View.GONE);
        }

    }

    /**
     * Type 1 means the location service is unavailable and type 2 any other failure; the message
     * is picked to match.
     */
    private void showLocationError() {
        String tip = "";
        int type = 0;
        final LbsLocator locator = LbsLocator.getInstance(activity);
        if (!locator.isLocationAvailable()) {
            tip = getResources().getString(R.string.ktv_lbs_error_location_not_open);
            type = 1;
        } else {
            tip = getResources().getString(R.string.ktv_lbs_error_network);
            type = 2;
        }

        // All center views are hidden first, so with no data and type 1 only the nearby header
        // remains.
        emptyView.hideAllView();
        // If rooms are already shown, the failure is reported as a toast and the list stays.
        if (adapter != null && adapter.getCount() > 0) {
            ToastUtils.show(KGCommonApplication.getContext(), tip);
        } else {
            // 无数据
            if (type == 1) { // 未开启
                nearbyHelper.setHeaderVisibility(View.VISIBLE);
                // With no data and location off, the header is shown and the permission settings
                // flow is started.
                KGPermission.with(activity).runtime().setting().start();
            } else if (type == 2) { // 网络不可用
                nearbyHelper.setHeaderVisibility(View.GONE);
                emptyView.setErrorDrawable(R.drawable.ktv_location_failed);
                emptyView.setErrorMessage(tip);
                emptyView.showError();
            }
        }
    }

    /**
     * Removes from targetRoomList every room whose id equals, by ==, the id of a room already in
     * adapterRoomList. For example, adapter ids 1, 2, 3 and target ids 3, 4 leave target with only
     * 4. Returns without change if either list is null or empty.
     */
    private synchronized void removeDuplicateRooms(List<Room> adapterRoomList, List<Room> targetRoomList) {
        if (adapterRoomList == null || adapterRoomList.size() == 0 || targetRoomList == null || targetRoomList.size() == 0) {
            return;
        }
        List<Room> toDeleteRoomList = new ArrayList<Room>();
        for (int i = 0; i < targetRoomList.size(); i++) {
            Room tmpRoom = targetRoomList.get(i);
            for (int j = 0; j < adapterRoomList.size(); j++) {
                Room room = adapterRoomList.get(j);
                if (room.id == tmpRoom.id) {
                    toDeleteRoomList.add(tmpRoom);
                    break;
                }
            }
        }
        // Removal uses remove(Object) with the matched element itself, so that very entry is
        // dropped from the target list.
        if (toDeleteRoomList.size() > 0) {
            for (int i = 0; i < toDeleteRoomList.size(); i++) {
                targetRoomList.remove(toDeleteRoomList.get(i));
            }
        }
    }

    private void bindListeners() {

        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so that the retry click is always handled.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                onErrorClick(v);
            }

            public void onErrorClick(View v) {
                // A retry needs a network; then the center loading shows and the whole
                // location-and-load check runs again with needLoading true.
                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
                emptyView.showLoading();
                checkLocationAndLoad(true);
            }
        });

        gridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Pull-down is ignored outside special mode, where the pull mode is also disabled.
                if (isSpecialFragment())
                    onPullRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Pull-up loads the next page at the current pageIndex; offline it only hides the
                // footer spinner.
                if (!NetworkUtils.checkNetwork(activity)) {
                    if (gridListView != null)
                        gridListView.hiddenFootLoading();
                    return;
                }

                loadRoomList(false);
            }
        });

        gridListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The recommend adapter delivers CardRoom items, which are converted to Room before
        // joining; the other adapter delivers Room directly.
        if (tabIndex == 1 && getArguments2()) {
            adapter.setItemClickListener(new GenericListAdapter.ItemClickListener<CardRoom>() {
                @Override
                public void onItemClick(CardRoom item) {
                    joinRoom(CardRoom.toRoom(item));
                }
            });
        } else {
            adapter.setItemClickListener(new GenericListAdapter.ItemClickListener<Room>() {
                @Override
                public void onItemClick(Room item) {
                    if (liveComeFrom == ROOM_COME_FROM_FLAG) {
                        UmsAgent.onEvent(activity, "ktv_click_find_kroom");
                    }

                    joinRoom(item);
                }
            });
        }
    }

    /**
     * True only when the adapter is a KgRecommendRoomAdapter, that is, tab 1, online, display mode
     * 0.
     */
    private boolean getArguments2() {
        return adapter != null && adapter instanceof KgRecommendRoomAdapter;
    }

    /**
     * Always scrolls to the top first. Offline it just ends the header animation; while a request
     * runs it only sets refreshPending; otherwise it resets to page 0 and reloads.
     */
    private void onPullRefresh() {

        onLazyLoad();

        if (!NetworkUtils.checkNetwork(activity)) {
            if (gridListView != null) {
                gridListView.onRefreshComplete();
            }
            return;
        }

        if (loading) {
            refreshPending = true;
            return;
        }
        pageIndex = 0;
        checkLocationAndLoad(false);

    }

    /**
     * Called by each callback after the parent check; clears the flag, restarts from page 0 and
     * returns true so the caller drops its now stale response.
     */
    private boolean runPendingRefresh() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        pageIndex = 0;
        checkLocationAndLoad(false);
        return true;
    }

    /**
     * A type 1 action with value 0 reloads at the current pageIndex; it does not reset to page 0.
     */
    public void onEventMainThread(ActionInfo actionInfo) {
        if (!isAlive() || actionInfo == null) {
            return;
        }

        switch (actionInfo.getType()) {
            case 1: {
                if (actionInfo.value == 0) {
                    checkLocationAndLoad(false);
                }
                break;
            }
        }
    }

    /**
     * Loads the router component asynchronously and joins through its target, passing tabIndex and
     * "21" in special mode or "3" otherwise; load errors go to DexLoadErrorAction.
     */
    private void joinRoom(final Room room) {
        KtvModuleRouter.load("FragmentStartHelper:quicklyJoinRoom").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                joinWithProvider((KtvComponentProvider) o);
            }

            public void joinWithProvider(KtvComponentProvider provider) {
                provider.getKtvTarget().joinRoom(KtvCenterListFragment.this, room, KtvCenterListFragment.this.tabIndex,
                        "" + (isSpecialFragment() ? "21" : "3"));

            }
        }, new DexLoadErrorAction());
    }


    /**
     * Returns the hidden field, which initViews sets to false in special mode and onStatusChanged
     * sets from the foreground state.
     */
    @Override
    public boolean isScrollAtTop() {
        return hidden;
    }

    @Override
    public View getScrollableView() {
        if (gridListView != null) {
            return gridListView.getRefreshableView();
        }
        return null;
    }

    @Override
    public void setPullToRefreshView(PullToRefreshBase<KtvScrollableLayout> pullToRefreshView) {
    }

    @Override
    public void setTabPosition(int position) {

    }

    /**
     * Stores the indicator that every callback notifies on completion, then starts a pull refresh
     * at once.
     */
    public void setRefreshCallback(LoadingIndicator calback) {
        loadingIndicator = calback;
        onPullRefresh();
    }

    private LoadingIndicator loadingIndicator;

    /**
     * Scrolls the grid to its top; also called after page 0 succeeds and at each pull refresh.
     */
    @Override
    public void onLazyLoad() {
        if (gridListView != null && gridListView.getRefreshableView() != null) {
            gridListView.getRefreshableView().scrollToTop();
        }
    }

    /**
     * Its argument is passed to onStatusChanged as isInForeground, so true marks the page as
     * shown.
     */
    @Override
    public void reportPageSelected(boolean hidden) {
        try {
            DataCollector.getInstance().trackPageSelected((Object) this);

        } catch (Throwable e) {

        }
        onStatusChanged(hidden);
    }

    /**
     * Coming to the foreground reports the tab's enter event again.
     */
    public void onStatusChanged(boolean isInForeground) {
        hidden = !isInForeground;
        if (isInForeground) {
            reportEnterEvent(false);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    /**
     * 按 tabIndex 上报进入对应 tab 的统计事件
     */
    private void reportEnterEvent(boolean isFirstEnter) {
        // Tab 1 reports an enter event only outside special mode; each other tab from 0 to 5 has
        // its own event name.
        if (tabIndex == 1 && !isSpecialFragment()) {
            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_recommend_enter");
        } else if (tabIndex == 2) {
            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_nearby_enter");
        } else if (tabIndex == 0) {
            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_hot_enter");
        } else if (tabIndex == 4) {
            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_age_enter");
        } else if (tabIndex == 5) {
            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_making_friends_enter");
        } else if (tabIndex == 3) {
            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_enter");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Flags the grid about the configuration change, then redraws the items.
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView) getScrollableView()).setConfigChange(true);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSkin() {
        // Only special mode has a skinned pull header to restyle.
        if (isSpecialFragment()) {
            applyLoadingStyle(gridListView);
        }
    }


    private void prepareFirstPage() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (adapter != null) {
            // Items are cleared without notifying, since the views they would update are gone.
            adapter.clearWithOutNotify();
        }
    }

    @Override
    public void onTabEvent(PositionEvent event) {
        // Starts a refresh only when the pull header is idle (RESET), so a tab event during a
        // running refresh does not restart it.
        if (gridListView != null && gridListView.getState() == PullToRefreshBase.State.RESET) {
            gridListView.onRefreshing();
        }
    }
}
