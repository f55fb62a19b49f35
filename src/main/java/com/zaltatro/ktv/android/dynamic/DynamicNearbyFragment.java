/*
 * Shows a paged list of nearby feed items that depends on the device location, and keeps the list,
 * the empty view and the pull-to-refresh state in step with both location and network results. On
 * view creation the fragment checks the location permission, asks the shared LbsLocator for a fix,
 * and makes a first request through NearbyEventLoader. Responses arrive through the subscription
 * set up in subscribeData. While isFirstRequest is set, a response is shown as the initial
 * snapshot and then followed by a refresh; later responses page the list through
 * handleNetworkData. A fix with no area id is first resolved through LocationResolver, whose
 * callback triggers the load. Two delayed handler messages act as 30-second location timeouts, and
 * a set of boolean flags decides which retry path runs when a fix, a resolve or a load comes back.
 */
package com.zaltatro.ktv.android.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.DynamicPeopleListEventInfo;
import com.zaltatro.dto.sing.event.EventDynamicNearbyInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ConfigSwitches;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicAdapter;
import com.zaltatro.ktv.android.dynamic.delegate.ExposureHelper;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.dynamic.feed.NearbyEventLoader;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;
import com.zaltatro.ktv.android.main.activity.ScrollableTabChild;
import com.zaltatro.ktv.android.nearby.util.CoordinateUtils;
import com.zaltatro.ktv.android.nearby.view.NearbyHeaderView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.GiftInfoProtocol;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.LocationResolver;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

@FragmentId(id = 106559695)
public class DynamicNearbyFragment extends KtvSwipeBaseFragment implements View.OnClickListener, TabEventListener, ScrollableHelper.ScrollableContainer, ScrollableTabChild {

    /**
     * Loads medals and user statuses for the feed rows and is shared with the adapter. It is
     * created in initViews, so callers that run earlier must null-check it.
     */
    private KRoomUserStatusDelegate feedStatHelper;
    /**
     * Set when a first-request snapshot has been put into the adapter. startRefreshIfNeeded reads
     * it and clears it, so the parent's delayed refresh runs only once per snapshot.
     */
    boolean hasCachedData;
    private NearbyHeaderView nearbyHeader;
    private KtvEmptyView emptyView;
    private ExposureHelper exposureHelper;
    private KtvPullToRefreshListView listView;
    private DynamicAdapter adapter;
    /**
     * True while the next response should be treated as the first, snapshot-style result.
     * loadDataAfterCache and the failure paths clear it, and every path that issues
     * refreshNearbyEvents sets it again.
     */
    private boolean isFirstRequest = true;
    /**
     * Single-flight guard: every request path checks it and sets it before calling the loader. It
     * is cleared only when a response or failure has been fully applied, so a second request
     * cannot start while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent with each load. reloadData and the failure retry reset it to 1; it
     * is incremented only after a page has been merged into the adapter.
     */
    private int pageIndex = 1;
    /**
     * Coordinates rounded in onLocated. They stay 0.0 until the first fix, and are forced to 0.0
     * when the default-location fallback in onLocateFailed is used.
     */
    private double userLongitude;
    private double userLatitude;
    private List<EventSendGiftInfo> giftInfoList = new ArrayList();
    private List<NearbyDynamicEntity> feedEntities = new ArrayList<>();
    private List<Long> pendingFeedIds = new ArrayList<>();
    private List<Long> pendingUserIds = new ArrayList<>();
    private NearbyEventLoader dataModel;
    private LoadingController errorTipHelper;
    /**
     * Becomes true on the first fix, or through the default-location fallback, and nothing in this
     * class sets it back. Pull-to-refresh, load-more and the failure paths branch on it.
     */
    private boolean hasLocation;
    /**
     * Set once a relocation has been asked for, or once the first network page has arrived. While
     * set, a new fix is always re-resolved, and a successful resolve calls reloadData instead of a
     * first-request refresh.
     */
    private boolean locationRetryPending;
    /**
     * Marks that a pull-down happened while there was no fix. The locate callbacks clear it;
     * onLocateFailed reads it first so it can show the location error for a non-empty list.
     */
    private boolean pullDownPending;
    /**
     * Becomes true once a locate or resolve attempt has finished, whether it succeeded or failed.
     * It decides whether a pull-down without a fix relocates at once or waits 3 seconds.
     */
    private boolean aoiReceived;
    /**
     * Area id passed with every load. It comes from the "key_gaode_id" argument or from a resolve
     * result. An empty value makes onLocated resolve the coordinates first.
     */
    private String aoiGaodeId;
    /**
     * Extra row data taken from page 1 of a network response. buildEventList consumes it and sets
     * it to null, so it is inserted once per page-1 build.
     */
    private List<LBSOpus> opusList;
    private View locationFailLayout;
    private SongHelper cacheHelper;
    private LocationResolver locationHelper;
    private ListenerCallbackHolder.LocationListener locationListener;
    protected LbsLocator locationManager;
    /**
     * Limits the location-settings dialog to one showing. This class never resets it, so the
     * dialog appears at most once per fragment instance.
     */
    protected boolean locationDialogShown = false;
    protected boolean locationEnabled = false;
    private boolean scrollReported = false;
    /**
     * Set when the permission request is denied or the rationale is dismissed. showLocationError
     * clears it when the system location switch is off.
     */
    private boolean permissionDenied = false;
    private ArrayList<String> cachedStrings = new ArrayList<>();
    private ArrayList<Integer> cachedInts = new ArrayList<>();
    private ArrayList<Float> cachedFloats = new ArrayList<>();

    /**
     * Scrolls the list back to the first row, but only when the adapter already holds rows. Before
     * initViews, or with an empty list, it does nothing.
     */
    @Override
    public void onLazyLoad() {
        if (!(this.adapter == null || this.adapter.isEmpty() || this.listView == null)) {
            this.listView.setSelection(0);
        }
    }

    /**
     * Mirrors tab selection into the inherited hidden flag, which later gates dialogs, toasts and
     * resolve handling. When the tab becomes selected, is idle, has an empty list and location
     * permission, it issues a first-request refresh. Without permission, checkLocationPermission
     * shows the failure view as a side effect.
     */
    public void onStatusChanged(boolean isSelected) {
        this.hidden = !isSelected;
        if (LogUtils.isDebug()) {
            LogUtils.debug("DynamicNearbyFragment", "onPageSelected: " + isSelected + " isLoading:" + this.isLoading);
        }
        if (isSelected && !this.isLoading && this.isListEmpty() && this.dataModel != null && this.checkLocationPermission()) {
            this.isFirstRequest = true;
            this.isLoading = true;
            this.dataModel.refreshNearbyEvents(0, this.aoiGaodeId, this.pageIndex, this.userLongitude, this.userLatitude, 0, this.errorTipHelper);
        }
        if (isSelected) {
            UmsAgent.trackEvent(this.activity, "ktv_click_dynamic_lbs");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes a null parent, so the layout root does not get layout params from the container.
        View view = inflater.inflate(R.layout.ktv_dynamic_nearby_fragment, (ViewGroup) null);
        return view;
    }

    /**
     * Resets the shared locator instance returned by getInstance: locating is cleared, auto-locate
     * is turned back on and the listener is removed. This stops a destroyed view from receiving
     * fixes. The loader is unsubscribed and both pending location timeouts are removed, so no
     * callback reaches the released views.
     */
    @Override
    public void onDestroyView() {
        LbsLocator.getInstance(this.activity).locating = false;
        LbsLocator.getInstance(this.activity).setAutoLocate(true);
        LbsLocator.getInstance(this.activity).setListener(null);
        if (this.dataModel != null) {
            this.dataModel.unsubscribe();
        }
        if (this.adapter != null) {
            this.adapter.release();
        }
        if (this.listView != null) {
            this.listView.setOnScrollListener(null);
        }
        removeLocationTimeouts();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionLogHelper.init();
        // Uses the application context, so the shared locator does not keep a reference to this
        // activity.
        this.locationManager = LbsLocator.getInstance(KGCommonApplication.getContext());
        this.locationEnabled = this.locationManager.isLocationAvailable();
        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            // An absent argument falls back to an empty id, which makes the first fix go through
            // address resolution.
            this.aoiGaodeId = arguments.getString("key_gaode_id", "");
        }
        // The loader must exist before initViews, because checkPermissionAndLocate inside
        // initViews can lead to location callbacks that use it.
        this.dataModel = new NearbyEventLoader(this);
        this.initViews(view);
        // Starts the first-request load right away with whatever coordinates are stored, which are
        // 0.0 before any fix. If the loader still has isLoading set when a fix arrives, onLocated
        // will not issue a second request.
        if (!this.isLoading && this.checkLocationPermission()) {
            this.isLoading = true;
            this.isFirstRequest = true;
            this.dataModel.refreshNearbyEvents(0, this.aoiGaodeId, this.pageIndex, this.userLongitude, this.userLatitude, 0, this.errorTipHelper);
        }
        // Subscribes after the first request has been issued, and the subscription is the only
        // place responses are handled. This relies on the loader delivering results to subscribers
        // registered after the call.
        this.subscribeData();
        UmsAgent.trackEvent(this.activity, "ktv_click_dynamic_lbs");
    }

    /**
     * Retries only for a view whose id is ktv_textViewMessage; clicks on any other view are
     * ignored.
     */
    public void handleViewClick(View view) {
        if (view.getId() == R.id.ktv_textViewMessage) {
            this.requestLocationAndLoad();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (LogUtils.isDebug()) {
            LogUtils.debug("DynamicNearbyFragment", "onFragmentFirstStart");
        }
    }

    /**
     * Routes each loader result by its source. A non-default source counts as a failure. A default
     * source with null data ends the load and either starts the follow-up refresh or shows the
     * empty or location state. A default source with feed data goes to showCachedData when
     * isFirstRequest is set or the position is TYPE_REMOTE, and to handleNetworkData otherwise.
     */
    private void subscribeData() {
        if (this.dataModel == null) {
            LogUtils.debug("DynamicNearbyFragment", "subscribeHandle null");
            return;
        }
        Action1 onSuccess = new Action1() {
            @Override
            public void call(Object o) {
                ResponseData response = (ResponseData) o;
                if (response.getSource() == ResponseData.TYPE_DEFAULT) {
                    if (response.getData() == null) {
                        DynamicNearbyFragment.this.isLoading = false;
                        DynamicNearbyFragment.this.finishRefresh();
                        // A null-data first response still calls loadDataAfterCache, so the
                        // network refresh runs even when there was no snapshot to show.
                        if (DynamicNearbyFragment.this.isFirstRequest || response.getPosition() == ResponseData.TYPE_REMOTE) {
                            DynamicNearbyFragment.this.loadDataAfterCache();
                        } else if (DynamicNearbyFragment.this.isListEmpty()) {
                            DynamicNearbyFragment.this.adjustEmptyViewMargin();
                            if (DynamicNearbyFragment.this.hasLocation) {
                                DynamicNearbyFragment.this.errorTipHelper.cancel();
                                DynamicNearbyFragment.this.showEmptyView();
                            } else {
                                DynamicNearbyFragment.this.showLocationError();
                            }
                        }
                    } else if (response.getData() instanceof EventDynamicNearbyInfo) {
                        EventDynamicNearbyInfo info = (EventDynamicNearbyInfo) response.getData();
                        if (DynamicNearbyFragment.this.isFirstRequest || response.getPosition() == ResponseData.TYPE_REMOTE) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("DynamicNearbyFragment", "handleCachedDynamicSuccess");
                            }
                            DynamicNearbyFragment.this.showCachedData(info);
                        } else {
                            DynamicNearbyFragment.this.handleNetworkData(info);
                        }
                    }
                } else {
                    DynamicNearbyFragment.this.handleLoadFail(response.getMessage());
                }

            }
        };
        // The error callback only logs. isLoading is not cleared on this path.
        this.dataModel.subscribe(onSuccess, new Action1() {
            @Override
            public void call(Object o) {
                Throwable e = (Throwable) o;
                LogUtils.debug("mDataLoadModel:" + e.getMessage());
            }
        });
    }

    /**
     * Re-registers the location listener 200 ms after resume. isAlive guards against the fragment
     * being gone when the delay ends. Adapter visibility is refreshed only while the tab is shown.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (this.getHandler() != null) {
            this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DynamicNearbyFragment.this.isAlive()) {
                        DynamicNearbyFragment.this.registerLocationListener();
                    }
                }
            }, 200L);
        }
        if (!this.hidden && this.adapter != null) {
            this.adapter.onPageVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.hidden && this.adapter != null) {
            this.adapter.onPageVisible();
        }
    }

    /**
     * Flags the adapter so it knows a configuration change happened, then forces a full rebind of
     * the visible rows.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.adapter != null) {
            this.adapter.setConfigurationChanged(true);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * The positive button opens the runtime permission settings screen through KGPermission. Both
     * buttons dismiss the dialog.
     */
    protected void showLocationSettingDialog() {
        if (!this.locationDialogShown) {
            this.locationDialogShown = true;
            DialogHelper.create(this.activity, "无法定位", this.getString(R.string.ktv_localtion_fail_dialog_setting_guide_text), "开启定位", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    KGPermission.with(DynamicNearbyFragment.this.activity).runtime().setting().start();
                    dialog.dismiss();
                }
            }, this.getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * If permission is already granted it locates at once. Otherwise it asks for permission, and
     * every outcome (grant, denial or dismissed rationale) still calls startLocation. The two
     * negative outcomes also set permissionDenied, and a grant with an empty list shows the
     * loading state.
     */
    private void checkPermissionAndLocate() {
        ActionLogHelper.init();
        if (ActionLogHelper.hasLocationPermission(this)) {
            this.startLocation();
        } else {
            PermissionRequester.requestLocationPermission(this, new Action() {
                @Override
                public void onAction(Object permissions) {
                    DynamicNearbyFragment.this.startLocation();
                    if (DynamicNearbyFragment.this.isListEmpty() && DynamicNearbyFragment.this.emptyView != null) {
                        DynamicNearbyFragment.this.emptyView.showLoading();
                    }

                }
            }, new Action() {
                @Override
                public void onAction(Object permissions) {
                    DynamicNearbyFragment.this.permissionDenied = true;
                    DynamicNearbyFragment.this.startLocation();
                }
            }, new KGCommonRational.OnPermissionListener() {
                @Override
                public void callback() {
                    DynamicNearbyFragment.this.permissionDenied = true;
                    DynamicNearbyFragment.this.startLocation();
                }
            }, "DynamicNearbyFragment", false);
        }
    }

    /**
     * Turns auto-locate on and installs the listener before locating, so the first fix is not
     * missed. The locate call itself is skipped when permission is missing, and
     * checkLocationPermission then shows the failure view.
     */
    private void startLocation() {
        LbsLocator.getInstance(this.activity).setAutoLocate(true);
        this.registerLocationListener();
        if (this.checkLocationPermission()) {
            LbsLocator lbsLocator = LbsLocator.getInstance(this.activity);
            LocationInfo locationInfo = LocationInfo.create("DynamicNearby");
            lbsLocator.locate(locationInfo);
        }
    }

    /**
     * Has a side effect: when permission is missing it also shows the location-failure view before
     * returning false.
     */
    private boolean checkLocationPermission() {
        ActionLogHelper.init();
        if (!ActionLogHelper.hasLocationPermission(this)) {
            showLocationFailedView();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the listener once and reuses it on later calls, so registering again only sets the
     * same object on the shared locator.
     */
    private void registerLocationListener() {
        if (this.locationListener == null) {
            this.locationListener = new ListenerCallbackHolder.LocationListener() {
                @Override
                public void onLocated(ListenerCallbackHolder.LocationResult result, int errCode) {
                    // The location prompt header is hidden once any fix arrives.
                    if (DynamicNearbyFragment.this.nearbyHeader != null) {
                        DynamicNearbyFragment.this.nearbyHeader.setHeaderVisibility(View.GONE);
                    }
                    DynamicNearbyFragment.this.pullDownPending = false;
                    // A fix cancels both 30-second timeouts, so neither fires later with a stale
                    // error.
                    DynamicNearbyFragment.this.removeLocationTimeouts();
                    DynamicNearbyFragment.this.hasLocation = true;
                    DynamicNearbyFragment.this.userLatitude = CoordinateUtils.round(DynamicNearbyFragment.this.locationManager.getLatitude(), 6);
                    DynamicNearbyFragment.this.userLongitude = CoordinateUtils.round(DynamicNearbyFragment.this.locationManager.getLongitude(), 6);
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("DynamicNearbyFragment", "initLbsTask.onReceive, mAoiGaodeId: " + DynamicNearbyFragment.this.aoiGaodeId + " mUserLatitude:" + DynamicNearbyFragment.this.userLatitude + " mUserLongitude:" + DynamicNearbyFragment.this.userLongitude);
                    }
                    // With no area id, or after a relocation was requested, the new coordinates
                    // are resolved first and locationCallback issues the load. Otherwise the known
                    // id is reused and an idle fragment refreshes at once as a first request.
                    if (TextUtils.isEmpty(DynamicNearbyFragment.this.aoiGaodeId) || DynamicNearbyFragment.this.locationRetryPending) {
                        DynamicNearbyFragment.this.updateLocation(DynamicNearbyFragment.this.userLatitude, DynamicNearbyFragment.this.userLongitude, false);
                    } else if (!DynamicNearbyFragment.this.isLoading) {
                        DynamicNearbyFragment.this.aoiReceived = true;
                        DynamicNearbyFragment.this.isFirstRequest = true;
                        DynamicNearbyFragment.this.isLoading = true;
                        DynamicNearbyFragment.this.dataModel.refreshNearbyEvents(0, DynamicNearbyFragment.this.aoiGaodeId, DynamicNearbyFragment.this.pageIndex, DynamicNearbyFragment.this.userLongitude, DynamicNearbyFragment.this.userLatitude, 0, DynamicNearbyFragment.this.errorTipHelper);
                    }

                }

                @Override
                public void onLocateFailed(int errorCode) {
                    LogUtils.debug("DynamicNearbyFragment", "getLocation onError resultCode:" + errorCode);
                    DynamicNearbyFragment.this.removeLocationTimeouts();
                    DynamicNearbyFragment.this.aoiReceived = true;
                    if (DynamicNearbyFragment.this.isListEmpty()) {
                        // Clearing isFirstRequest sends the coming response through
                        // handleNetworkData rather than showCachedData.
                        DynamicNearbyFragment.this.isFirstRequest = false;
                        if (!DynamicNearbyFragment.this.isLoading) {
                            DynamicNearbyFragment.this.isLoading = true;
                            boolean isReturnDefaultLocation = ConfigSwitches.isReturnDefaultLocation();
                            if (isReturnDefaultLocation && ActionLogHelper.isLocationEnabled(KGCommonApplication.getContext())) {
                                DynamicNearbyFragment.this.hasLocation = true;
                                DynamicNearbyFragment.this.userLatitude = 0.0D;
                                DynamicNearbyFragment.this.userLongitude = 0.0D;
                                DynamicNearbyFragment.this.aoiGaodeId = "";
                                DynamicNearbyFragment.this.reloadData();
                            } else {
                                DynamicNearbyFragment.this.dataModel.refreshNearbyEvents(0, DynamicNearbyFragment.this.aoiGaodeId, DynamicNearbyFragment.this.pageIndex, DynamicNearbyFragment.this.locationManager.getLongitude(), DynamicNearbyFragment.this.locationManager.getLatitude(), 0, DynamicNearbyFragment.this.errorTipHelper);
                            }
                        }
                    } else if (DynamicNearbyFragment.this.locationRetryPending && DynamicNearbyFragment.this.hasLocation) {
                        DynamicNearbyFragment.this.reloadData();
                    } else if (DynamicNearbyFragment.this.pullDownPending) {
                        DynamicNearbyFragment.this.showLocationError();
                    }

                    DynamicNearbyFragment.this.pullDownPending = false;
                }
            };
        }

        LbsLocator.getInstance(this.activity).setListener(this.locationListener);
    }

    /**
     * Restarts paging from page 1 with the stored coordinates. Rows already listed stay visible
     * while loading; the loading view is shown only for an empty list. Callers must make sure no
     * load is in flight, because isLoading is set without being checked.
     */
    private void reloadData() {
        this.pageIndex = 1;
        this.isLoading = true;
        if (this.emptyView != null) {
            if (this.adapter != null && !this.adapter.isEmpty()) {
                this.emptyView.hideAllView();
            } else {
                this.emptyView.showLoading();
            }
        }
        this.dataModel.loadNearbyEvents(0, this.aoiGaodeId, this.pageIndex, this.userLongitude, this.userLatitude, 0, this.errorTipHelper);
    }

    /**
     * Order matters here. The adapter and empty view must exist before setListeners and
     * checkPermissionAndLocate run, because location callbacks can touch them straight away.
     * Later, the status delegate and song helper are attached to the adapter, and
     * handleNetworkData uses them.
     */
    private void initViews(View view) {
        this.nearbyHeader = new NearbyHeaderView(this, view);
        this.locationFailLayout = view.findViewById(R.id.ktv_location_fail_layout);
        this.listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_dynamic_nearby_list);
        ListViewUtils.setupListView(this.listView.getRefreshableView());
        this.updateRefreshMode();
        this.listView.setLoadMoreEnable(true);
        this.listView.setScrollingWhileRefreshingEnabled(true);
        // Passes the list view to the adapter together with a fixed integer argument whose meaning
        // is defined by DynamicAdapter.
        this.adapter = new DynamicAdapter(this, 6, this.listView);
        this.listView.setAdapter(this.adapter);
        this.locationHelper = new LocationResolver(this.activity);
        // Uses the locationCallback field. Field initializers run before any method is called, so
        // it is already set at this point.
        this.locationHelper.setCallback(this.locationCallback);
        this.emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        this.emptyView.showLoading();
        this.errorTipHelper = new LoadingController(this.emptyView, this);
        this.addDelegate(this.nearbyHeader);
        // The playing-bar footer is added only under KtvMainFragment, in the same way as the
        // margin change in adjustEmptyViewMargin.
        ListViewHelper.applyEmptyViewLayout(this.getParentFragment(), this.activity, this.emptyView);
        this.exposureHelper = new ExposureHelper(this);
        this.addDelegate(this.exposureHelper);
        this.setListeners();
        this.checkPermissionAndLocate();
        if (this.getParentFragment() instanceof KtvMainFragment) {
            ListViewHelper.addPlayingBarFooterWithHeight(this.activity, (ListView) this.listView.getRefreshableView());
        }
        this.feedStatHelper = new KRoomUserStatusDelegate(this.activity, this.adapter);
        this.feedStatHelper.initWithFragment(this);
        this.feedStatHelper.setRoomType(1);
        this.adapter.setUserStatusDelegate(this.feedStatHelper);

        this.cacheHelper = new SongHelper(this.activity);
        this.adapter.setSongHelper(this.cacheHelper);
    }

    /**
     * Secondary edition builds disable the list's own pull-to-refresh; in that case refreshing is
     * driven through the parent (see finishRefresh and startRefreshIfNeeded).
     */
    private void updateRefreshMode() {
        if (KtvNetworkUtil.isSecondaryEdition()) {
            this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    private void setListeners() {
        // Pull-down with no network ends the spinner at once. Pull-up checks in order: network,
        // then a fix, then the single-flight guard. A busy fragment silently ignores the pull-up.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(DynamicNearbyFragment.this.activity)) {
                    ToastUtils.show(DynamicNearbyFragment.this.activity, R.string.ktv_no_network);
                    DynamicNearbyFragment.this.finishRefresh();
                } else {
                    DynamicNearbyFragment.this.handlePullDownRefresh();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(DynamicNearbyFragment.this.activity)) {
                    ToastUtils.show(DynamicNearbyFragment.this.activity, "似乎没有网络哦");
                    DynamicNearbyFragment.this.listView.hiddenFootLoading();
                } else if (!DynamicNearbyFragment.this.hasLocation) {
                    DynamicNearbyFragment.this.listView.hiddenFootLoading();
                    DynamicNearbyFragment.this.showLocationError();
                } else if (!DynamicNearbyFragment.this.isLoading) {
                    DynamicNearbyFragment.this.isLoading = true;
                    int mItemCount = ListViewHelper.getItemCount(DynamicNearbyFragment.this.adapter);
                    // Load-more sends the locator's current coordinates instead of the rounded
                    // stored ones, and the adapter's item count from ListViewHelper instead of 0.
                    DynamicNearbyFragment.this.dataModel.loadNearbyEvents(0, DynamicNearbyFragment.this.aoiGaodeId, DynamicNearbyFragment.this.pageIndex, DynamicNearbyFragment.this.locationManager.getLongitude(), DynamicNearbyFragment.this.locationManager.getLatitude(), mItemCount, DynamicNearbyFragment.this.errorTipHelper);
                }
            }
        });
        this.emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking is wrapped so a failure in data collection can never stop the
                // retry that follows.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                DynamicNearbyFragment.this.requestLocationAndLoad();
            }
        });
        if (this.locationFailLayout != null) {
            this.locationFailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    DynamicNearbyFragment.this.requestLocationAndLoad();
                }
            });
        }

        if (this.exposureHelper != null) {
            this.exposureHelper.attach(this.listView, this.adapter);
        }

        // 0 is AbsListView.SCROLL_STATE_IDLE. The slide event is recorded once per scroll gesture:
        // the flag blocks repeats until the list comes to rest again.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    DynamicNearbyFragment.this.scrollReported = false;
                } else if (!DynamicNearbyFragment.this.scrollReported) {
                    AppStatHelper.recordEvent(DynamicNearbyFragment.this.activity, "ktv_dynamic_slide", "3");
                    DynamicNearbyFragment.this.scrollReported = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Asks for location permission again and calls retryLocationOrLoad only on grant; the denial
     * and rationale handlers are null.
     */
    private void requestLocationAndLoad() {
        ActionLogHelper.init();
        PermissionRequester.requestLocationPermission(this, new Action() {
            @Override
            public void onAction(Object permissions) {
                DynamicNearbyFragment.this.retryLocationOrLoad();
            }
        }, null, null, "DynamicNearbyFragment2", true);
    }

    /**
     * Without a fix, the spinner is ended at once and handlePullDownNoLocation takes over; page 1
     * is restored only if idle with rows listed. With a fix and a pending relocation, it relocates
     * instead of loading. Otherwise an idle fragment reloads, and a busy one ignores the pull.
     */
    void handlePullDownRefresh() {
        if (!this.hasLocation) {
            if (!this.isLoading && !this.isListEmpty()) {
                this.pageIndex = 1;
            }

            this.finishRefresh();
            this.handlePullDownNoLocation();
        } else if (this.locationRetryPending && this.locationManager != null && !this.isLoading) {
            this.startLocationRequest();
        } else if (!this.isLoading) {
            this.reloadData();
        }

    }

    /**
     * When a first attempt has already finished, it relocates at once. If not, it waits 3000 ms
     * for that attempt and then relocates only if there is still no fix or no finished attempt;
     * otherwise it just ends the refresh. With no handler it shows the location error straight
     * away.
     */
    void handlePullDownNoLocation() {
        this.pullDownPending = true;
        if (this.aoiReceived) {
            LogUtils.debug("DynamicNearbyFragment", "pullDownNoGetLocationHandle 重试获取下位置");
            this.startLocationRequest();
        } else if (this.getHandler() != null) {
            LogUtils.debug("DynamicNearbyFragment", "pullDownNoGetLocationHandle 第一次获取位置还没有返回的话,延时下再重试");
            this.locationRetryPending = true;
            this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DynamicNearbyFragment.this.isAlive()) {
                        if (!DynamicNearbyFragment.this.hasLocation || !DynamicNearbyFragment.this.aoiReceived) {
                            DynamicNearbyFragment.this.startLocationRequest();
                        } else {
                            DynamicNearbyFragment.this.finishRefresh();
                        }

                    }
                }
            }, 3000L);
        } else {
            this.finishRefresh();
            this.showLocationError();
        }

    }

    /**
     * Ends the refresh on whichever component owns it: the list itself in the normal build, or the
     * parent MainActivityFragment in the secondary edition.
     */
    void finishRefresh() {
        if (!KtvNetworkUtil.isSecondaryEdition()) {
            this.listView.onRefreshComplete();
        } else if (this.getParentFragment() instanceof MainActivityFragment) {
            ((MainActivityFragment) this.getParentFragment()).finishRefresh();
        }

    }

    /**
     * Forces a single locate with auto-locate off and arms timeout message 100 for 30 seconds,
     * first removing any earlier one so only one timeout is pending. If no fix arrives in time,
     * dispatchMessage reloads or shows the error.
     */
    void startLocationRequest() {
        this.locationRetryPending = true;
        this.locationManager.setAutoLocate(false);
        this.locationManager.locate(LocationInfo.create("DynamicNearby"));
        if (this.getHandler() != null) {
            this.getHandler().removeMessages(100);
            this.getHandler().sendEmptyMessageDelayed(100, 30000L);
        }

    }

    /**
     * Checks run in order: no network gives a toast; network not allowed gives the device prompt;
     * no fix starts a locate with its own 30-second timeout (message 101) and the loading view.
     * With a fix it reloads page 1 from the locator's coordinates, and if the locator was never
     * created it shows a toast.
     */
    private void retryLocationOrLoad() {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtils.show(this.activity, R.string.ktv_no_network);
        } else if (!UserEnvironment.isNetworkAllowed()) {
            DeviceUtils.showNetworkPrompt(this.getActivity());
        } else if (!this.hasLocation && this.locationManager != null) {
            this.locationManager.locate(LocationInfo.create("DynamicNearby"));
            if (this.nearbyHeader != null) {
                this.nearbyHeader.setHeaderVisibility(View.GONE);
            }

            if (this.getHandler() != null) {
                this.getHandler().removeMessages(101);
                this.getHandler().sendEmptyMessageDelayed(101, 30000L);
            }

            this.emptyView.hideAllView();
            this.emptyView.showLoading();
        } else {
            if (!this.hasLocation && this.locationManager == null) {
                ToastUtils.show(this.activity, "初始化定位失败，请重新进入试试");
            } else {
                this.adjustEmptyViewMargin();
                this.emptyView.showLoading();
                this.pageIndex = 1;
                this.isLoading = true;
                this.dataModel.loadNearbyEvents(0, this.aoiGaodeId, this.pageIndex, this.locationManager.getLongitude(), this.locationManager.getLatitude(), 0, this.errorTipHelper);
            }

        }
    }

    /**
     * Also sets this fragment as the click listener of the error text. Under KtvMainFragment the
     * icon is drawn above the text; elsewhere the empty view draws it.
     */
    private void setErrorIcon(int icon) {
        TextView mErrorTextView = this.emptyView.getErrorTextView();
        if (mErrorTextView != null) {
            mErrorTextView.setOnClickListener(this);
        }

        if (this.getParentFragment() instanceof KtvMainFragment) {
            if (mErrorTextView != null) {
                mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        } else {
            this.emptyView.setErrorDrawable(icon);
        }

    }

    private void notifyParentLoaded() {
        if (KtvNetworkUtil.isSecondaryEdition() && this.getParentFragment() instanceof MainActivityFragment) {
            ((MainActivityFragment) this.getParentFragment()).onChildLoaded();
        }

    }

    /**
     * For a snapshot with rows, the rows are shown directly when no gift lookup is pending;
     * otherwise gift info is fetched first. Both the empty and non-empty branches end in
     * loadDataAfterCache, so a fresh network load always follows.
     */
    private void showCachedData(EventDynamicNearbyInfo data) {
        List<NearbyDynamicEntity> feedList = data.getTangFeedList();
        this.submitFeedStats(feedList);
        if (CollectionUtils.isNotEmpty(feedList)) {
            this.notifyParentLoaded();
            // loadFinish(true) stops load-more on the snapshot, because paging starts only once
            // network data has arrived.
            this.listView.loadFinish(true);
            this.adjustEmptyViewMargin();
            if (this.pendingFeedIds.size() > 0) {
                this.loadSendGiftInfo(this.pendingFeedIds, this.pendingUserIds, feedList);
            } else {
                this.isLoading = false;
                this.emptyView.hideAllView();
                this.finishRefresh();
                List<EventInfo> eventList = this.buildEventList(feedList);
                this.adapter.setList(eventList);
                this.hasCachedData = true;
                this.loadDataAfterCache();
            }
        } else {
            this.isLoading = false;
            this.finishRefresh();
            this.emptyView.hideAllView();
            this.adjustEmptyViewMargin();
            this.showEmptyView();
            this.loadDataAfterCache();
        }

    }

    /**
     * Clearing isFirstRequest before the refresh sends every following response through the
     * network path instead of the snapshot path.
     */
    private void loadDataAfterCache() {
        this.isFirstRequest = false;
        LogUtils.debug("DynamicNearbyFragment", "getDataAfterCache");
        this.startRefreshIfNeeded();
    }

    private void notifyFeedUpdated() {
        if (KtvNetworkUtil.isSecondaryEdition() && this.getParentFragment() instanceof MainActivityFragment) {
            ((MainActivityFragment) this.getParentFragment()).showUpdateTip("附近动态已更新");
        }

    }

    /**
     * The normal build puts its own list into refreshing state. The secondary edition hands a
     * pending snapshot to the parent, 200 ms later, only when the parent's selected index is 1.
     * Otherwise it calls setPullToRefreshView(null), which this class overrides to run
     * handlePullDownRefresh directly.
     */
    private void startRefreshIfNeeded() {
        if (!KtvNetworkUtil.isSecondaryEdition()) {
            this.listView.onRefreshing();
        } else {
            if (this.hasCachedData && this.getParentFragment() instanceof MainActivityFragment && ((MainActivityFragment) this.getParentFragment()).getSelectedIndex() == 1) {
                this.hasCachedData = false;
                this.setHidden(false);
                final MainActivityFragment mainFragment = (MainActivityFragment) this.getParentFragment();
                if (this.handler != null) {
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (DynamicNearbyFragment.this.isAlive() && mainFragment != null) {
                                mainFragment.startRefresh();
                            }

                        }
                    }, 200L);
                }
            } else {
                this.setPullToRefreshView((PullToRefreshBase) null);
            }

        }
    }

    /**
     * Page 1 replaces the list and resets the stats, cache and exposure helpers; later pages are
     * converted and appended. pageIndex moves forward only after a page is applied. For example,
     * after page 1 it becomes 2, and the next load-more asks for page 2.
     */
    private void handleNetworkData(EventDynamicNearbyInfo data) {
        List<NearbyDynamicEntity> feedList = data.getTangFeedList();
        if (this.pageIndex == 1) {
            // From the first network page on, a new fix always re-resolves and a resolve success
            // reloads.
            this.locationRetryPending = true;
            this.opusList = data.getOpusInfo();
            this.listView.hiddenFootLoading();
        }

        this.submitFeedStats(feedList);
        if (CollectionUtils.isNotEmpty(feedList)) {
            this.updateRefreshMode();
            if (this.pendingFeedIds.size() > 0) {
                this.loadSendGiftInfo(this.pendingFeedIds, this.pendingUserIds, feedList);
            } else {
                this.emptyView.hideAllView();
                this.finishRefresh();
                if (this.pageIndex == 1) {
                    if (this.feedStatHelper != null) {
                        this.feedStatHelper.clear();
                    }

                    if (this.cacheHelper != null) {
                        this.cacheHelper.clear();
                    }

                    if (this.exposureHelper != null) {
                        this.exposureHelper.reset();
                    }

                    if (CollectionUtils.isNotEmpty(feedList)) {
                        List<EventInfo> eventList = this.buildEventList(feedList);
                        this.adapter.setList(eventList);
                        this.notifyFeedUpdated();
                        this.adapter.onPageVisible();
                    }
                } else {
                    List<EventInfo> infos = this.adapter.convert(feedList);
                    if (CollectionUtils.isNotEmpty(infos)) {
                        this.adapter.addData(infos);
                    }
                }

                ++this.pageIndex;
                this.isLoading = false;
            }

            // Load-more stays on only while the response reports another page (see hasNoMore).
            this.listView.loadFinish(this.hasNoMore(data));
        } else {
            this.finishRefresh();
            this.listView.loadFinish(true);
            this.emptyView.hideAllView();
            // An empty first page clears earlier rows, so a refresh that returns nothing does not
            // leave stale data shown.
            if (this.pageIndex == 1) {
                this.adapter.setList((List<EventInfo>) null);
                this.adapter.onPageVisible();
            }

            if (this.isListEmpty()) {
                this.adjustEmptyViewMargin();
                this.showEmptyView();
            }

            this.isLoading = false;
        }

        // Medal, status and song data are loaded for every response, even an empty one, so the
        // helpers always receive the latest feed list.
        if (this.feedStatHelper != null) {
            this.feedStatHelper.loadMedals(feedList);
            this.feedStatHelper.loadUserStatuses(feedList);
        }

        if (this.cacheHelper != null) {
            this.cacheHelper.updateData(feedList);
        }

    }

    /**
     * Requests decorations for the users in the feed rows with a null callback; the result is not
     * awaited here.
     */
    private void submitFeedStats(List<NearbyDynamicEntity> feedList) {
        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofRoomUsers(feedList), (DecorationManager.Callback2) null);
    }

    /**
     * Returns false while there is no adapter, so the empty-list branches never run before
     * initViews.
     */
    private boolean isListEmpty() {
        return this.adapter != null && this.adapter.isEmpty();
    }

    private void showEmptyView() {
        if (this.emptyView != null) {
            this.emptyView.setEmptyMessage(this.getString(R.string.ktv_dynamic_nearby_empty));
            this.setErrorIcon(R.drawable.empty_icon);
            this.emptyView.showEmpty();
        }
    }

    /**
     * Only an isNext value of exactly 1 means another page exists. For example, 1 gives false
     * (keep paging), 0 gives true, and missing data also gives true.
     */
    private boolean hasNoMore(EventDynamicNearbyInfo data) {
        if (data == null) {
            return true;
        } else {
            return data.getIsNext() != 1;
        }
    }

    /**
     * A failed first request retries page 1 once when there is a fix, shows the location error if
     * a location attempt has finished without a fix, and otherwise keeps the loading view up.
     * Later failures show a full-page error only for an empty list. With rows listed they show a
     * toast, except when the network is up but not allowed, which shows the device prompt instead.
     */
    private void handleLoadFail(String msg) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("DynamicNearbyFragment", "handleDynamicFail");
        }

        this.isLoading = false;
        this.emptyView.hideAllView();
        this.listView.loadFinish(false);
        this.finishRefresh();
        this.listView.hiddenFootLoading();
        if (this.isFirstRequest) {
            this.isFirstRequest = false;
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                this.showNetworkError(msg);
            } else {
                this.pageIndex = 1;
                if (this.hasLocation) {
                    this.emptyView.showLoading();
                    this.isLoading = true;
                    this.dataModel.loadNearbyEvents(0, this.aoiGaodeId, this.pageIndex, this.locationManager.getLongitude(), this.locationManager.getLatitude(), 0, this.errorTipHelper);
                } else if (this.aoiReceived) {
                    this.showLocationError();
                } else {
                    this.emptyView.showLoading();
                }
            }
        } else {
            if (this.isListEmpty()) {
                if (this.hasLocation) {
                    this.showNetworkError(msg);
                } else {
                    this.showLocationError();
                }
            } else if (!NetworkUtils.isNetworkAvailable(this.activity) || UserEnvironment.isNetworkAllowed()) {
                this.showErrorToast(msg);
            }
            if (NetworkUtils.isNetworkAvailable(this.activity) && !UserEnvironment.isNetworkAllowed()) {
                DeviceUtils.showNetworkPrompt(this.getActivity());
            }
        }

    }

    /**
     * Converts the feed and inserts the pending extra row at index 1, just after the first
     * converted row, or as the only row when conversion returns nothing. For example, [A, B, C]
     * becomes [A, extra, B, C]. opusList is cleared whatever the input, so the extra row is used
     * only once.
     */
    private List<EventInfo> buildEventList(List<NearbyDynamicEntity> feedList) {
        List mEventList = null;
        if (CollectionUtils.isNotEmpty(feedList)) {
            DynamicPeopleListEventInfo opusListEvent = null;
            if (CollectionUtils.isNotEmpty(this.opusList)) {
                opusListEvent = new DynamicPeopleListEventInfo();
                opusListEvent.setOpusInfo(this.opusList);
                opusListEvent.setEventType(203);
                this.feedStatHelper.loadUserStatuses(this.opusList);
            }

            mEventList = this.adapter.convert(feedList);
            if (opusListEvent != null) {
                if (CollectionUtils.isEmpty((Collection) mEventList)) {
                    mEventList = new ArrayList<>();
                    mEventList.add(opusListEvent);
                } else {
                    mEventList.add(1, opusListEvent);
                }
            }
        }

        this.opusList = null;
        return (List<EventInfo>) mEventList;
    }

    /**
     * A new protocol object is created per call. Both callbacks check isAlive before touching
     * views. Success with a null list stores an empty list; failure keeps whatever giftInfoList
     * already held and still continues to onGiftInfoLoaded.
     */
    private void loadSendGiftInfo(List<Long> feedIds, List<Long> userIds, final List<NearbyDynamicEntity> feedList) {
        GiftInfoProtocol mGiftInfoProtocol = new GiftInfoProtocol(this.activity);
        GiftInfoProtocol.GiftInfoCallback callback = new GiftInfoProtocol.GiftInfoCallback() {
            @Override
            public void onSuccess(List<EventSendGiftInfo> sendGiftInfoList) {
                if (DynamicNearbyFragment.this.isAlive()) {
                    DynamicNearbyFragment.this.giftInfoList = sendGiftInfoList == null ? new ArrayList<EventSendGiftInfo>() : sendGiftInfoList;
                    DynamicNearbyFragment.this.onGiftInfoLoaded(feedList);
                }

            }

            @Override
            public void onFailure(int type, String reason, ProtocolError errorType) {
                if (DynamicNearbyFragment.this.isAlive()) {
                    DynamicNearbyFragment.this.onGiftInfoLoaded(feedList);
                }

            }
        };
        if (this.isFirstRequest) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("DynamicNearbyFragment", "getSendGiftInfo cache");
            }

            mGiftInfoProtocol.request(GlobalUser.getUserId(), feedIds, userIds, 5, callback);
        } else {
            mGiftInfoProtocol.request(GlobalUser.getUserId(), feedIds, userIds, 5, callback);
        }

    }

    /**
     * Copies each feed entry into feedEntities, attaching the sender player from the first gift
     * entry with the same feed id. A snapshot is then shown and followed by a refresh; network
     * data replaces page 1 or is appended, and pageIndex advances. The work grows with feeds times
     * gift entries.
     */
    private void onGiftInfoLoaded(List<NearbyDynamicEntity> feedList) {
        this.emptyView.hideAllView();
        this.finishRefresh();
        this.feedEntities.clear();

        for (int i = 0; i < feedList.size(); ++i) {
            NearbyDynamicEntity mNearbyDynamicEntity = feedList.get(i);
            for (EventSendGiftInfo eventSendGiftInfo : this.giftInfoList) {
                if (eventSendGiftInfo.getFeedId() == mNearbyDynamicEntity.getFeedId()) {
                    mNearbyDynamicEntity.setSendGiftPlayer(eventSendGiftInfo.getSendGiftPlayer());
                    break;
                }
            }

            this.feedEntities.add(mNearbyDynamicEntity);
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug("DynamicNearbyFragment", "loadSendGiftInfoCompleted isFirstRequest:" + this.isFirstRequest);
        }

        if (this.isFirstRequest) {
            List<EventInfo> infos = this.buildEventList(this.feedEntities);
            this.adapter.setList(infos);
            this.hasCachedData = true;
            this.loadDataAfterCache();
        } else {
            List infos;
            if (this.pageIndex == 1) {
                if (CollectionUtils.isNotEmpty(this.feedEntities)) {
                    infos = this.buildEventList(this.feedEntities);
                    this.adapter.setList(infos);
                    this.notifyFeedUpdated();
                    this.adapter.onPageVisible();
                }
            } else {
                infos = this.adapter.convert(this.feedEntities);
                if (CollectionUtils.isNotEmpty(infos)) {
                    this.adapter.addData(infos);
                }
            }

            ++this.pageIndex;
        }

        this.isLoading = false;
    }

    /**
     * A missing message falls back to the default text, and having no network overrides any
     * message.
     */
    private void showErrorToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "数据加载失败，请刷新重试！";
        }

        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            msg = "似乎没有网络哦";
        }

        this.errorTipHelper.showToast(msg);
    }

    /**
     * Message precedence from low to high: the server message, the default text, the wifi-only
     * tip, and finally the no-network text. The location header is hidden so it does not cover the
     * error.
     */
    private void showNetworkError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "数据加载失败，请刷新重试！";
        }

        if (!UserEnvironment.isNetworkAllowed()) {
            msg = this.getResources().getString(R.string.ktv_only_wifi_connect_tips);
        }

        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            msg = "似乎没有网络哦";
        }

        this.setErrorIcon(R.drawable.icon_network_error);
        this.errorTipHelper.show(msg);
        if (this.nearbyHeader != null) {
            this.nearbyHeader.setHeaderVisibility(View.GONE);
        }

        this.adjustEmptyViewMargin();
    }

    /**
     * Adds a 35 dp top margin only when the parent is KtvMainFragment and the empty view sits in a
     * RelativeLayout. The layout params object is changed in place.
     */
    private void adjustEmptyViewMargin() {
        if (this.getParentFragment() instanceof KtvMainFragment && this.emptyView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int topMargin = CommonUtils.dp2px(this.activity, 35.0F);
            ((RelativeLayout.LayoutParams) this.emptyView.getLayoutParams()).topMargin = topMargin;
        }

    }

    /**
     * Status 1 means the locator reports location unavailable, 2 means available. An empty list
     * with status 1 shows the header and a one-time settings dialog while visible, and disables
     * pull. Other empty-list cases show the failure view and, with system location off, drop
     * timeout 101. A non-empty list only shows a toast while visible.
     */
    private void showLocationError() {
        boolean locationEnabled = this.locationManager.isLocationAvailable();
        int status = !locationEnabled ? 1 : 2;
        this.setErrorIcon(R.drawable.ktv_location_failed);
        if (this.isListEmpty()) {
            if (status == 1 && this.nearbyHeader != null) {
                this.emptyView.hideAllView();
                this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                this.nearbyHeader.setHeaderVisibility(0);
                if (!this.hidden) {
                    this.showLocationSettingDialog();
                }
            } else {
                this.showLocationFailedView();
                if (!ActionLogHelper.isLocationEnabled(this.activity)) {
                    if (this.getHandler() != null) {
                        this.getHandler().removeMessages(101);
                    }

                    if (this.permissionDenied) {
                        this.permissionDenied = false;
                    }

                    return;
                }
            }
        } else if (!this.hidden) {
            if (status == 1) {
                this.errorTipHelper.showToast(this.getResources().getString(R.string.ktv_location_fail_system_setting_guide_text));
            } else {
                ToastUtils.show(this.activity, this.getResources().getString(R.string.ktv_lbs_error_network_no_icon));
            }

            this.emptyView.hideAllView();
        }

    }

    /**
     * The second error text is set visible again after errorTipHelper.hide(), so the hint is
     * visible when the call ends.
     */
    private void showLocationFailedView() {
        if (this.emptyView != null) {
            this.emptyView.setErrorMessage("定位失败");
            this.adjustEmptyViewMargin();
            this.emptyView.showError();
            TextView message = this.emptyView.getSecondErrorTextView();
            message.setText("请开启定位权限，点击图片重试");
            message.setVisibility(View.VISIBLE);
            this.errorTipHelper.hide();
            message.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the first two arguments are passed on; userInput is not used. The result arrives
     * through locationCallback.
     */
    private void updateLocation(double lat, double lng, boolean userInput) {
        if (this.locationHelper != null) {
            this.locationHelper.resolveLocation(lat, lng);
        }

    }

    /**
     * On success with a non-null code it stores the area id and marks the attempt finished. While
     * hidden it stops there, so the id is kept for the next selection. While loading it does
     * nothing. If idle with no relocation pending, it refreshes only for a first or empty state;
     * if idle with a relocation pending, it reloads.
     */
    LocationResolver.LocationCallback locationCallback = new LocationResolver.LocationCallback() {
        @Override
        public void onResolveSuccess(String cityCode, String address, LatLng latlng) {
            if (DynamicNearbyFragment.this.activity != null && cityCode != null) {
                DynamicNearbyFragment.this.aoiGaodeId = cityCode;
                DynamicNearbyFragment.this.aoiReceived = true;
                if (DynamicNearbyFragment.this.hidden) {
                    return;
                }

                if (!DynamicNearbyFragment.this.locationRetryPending || DynamicNearbyFragment.this.isLoading) {
                    if (DynamicNearbyFragment.this.isFirstRequest || DynamicNearbyFragment.this.isListEmpty()) {
                        if (DynamicNearbyFragment.this.isLoading) {
                            return;
                        }

                        DynamicNearbyFragment.this.emptyView.showLoading();
                        DynamicNearbyFragment.this.isFirstRequest = true;
                        DynamicNearbyFragment.this.isLoading = true;
                        DynamicNearbyFragment.this.dataModel.refreshNearbyEvents(0, DynamicNearbyFragment.this.aoiGaodeId, DynamicNearbyFragment.this.pageIndex, DynamicNearbyFragment.this.userLongitude, DynamicNearbyFragment.this.userLatitude, 0, DynamicNearbyFragment.this.errorTipHelper);
                    }

                    return;
                }

                DynamicNearbyFragment.this.reloadData();
            }

        }

        @Override
        public void onResolveFailed() {
            DynamicNearbyFragment.this.aoiReceived = true;
            if (DynamicNearbyFragment.this.locationRetryPending || DynamicNearbyFragment.this.isListEmpty()) {
                DynamicNearbyFragment.this.reloadData();
            }

        }
    };

    @Override
    public View getScrollableView() {
        // Null before initViews has created the list.
        return this.listView == null ? null : this.listView.getRefreshableView();
    }

    /**
     * Both messages are location timeouts. The matching removal runs first, so whichever fires
     * also cancels the other. Message 100 (from startLocationRequest) reloads if a fix exists by
     * now, or shows the error. Message 101 (from retryLocationOrLoad) only shows the error when
     * there is still no fix.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg != null) {
            if (msg.what == 100) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("DynamicNearbyFragment", "handlerMessage afreshNetData");
                }

                this.removeLocationTimeouts();
                if (!this.isAlive()) {
                    return;
                }

                if (this.hasLocation) {
                    this.reloadData();
                } else {
                    this.showLocationError();
                }
            } else if (msg.what == 101) {
                this.removeLocationTimeouts();
                if (!this.isAlive()) {
                    return;
                }

                if (!this.hasLocation) {
                    this.showLocationError();
                }
            }

        }
    }

    /**
     * Removes both pending location timeouts; called on a fix, a failure, a timeout and when the
     * view is destroyed.
     */
    private void removeLocationTimeouts() {
        if (this.getHandler() != null) {
            this.getHandler().removeMessages(100);
        }

        if (this.getHandler() != null) {
            this.getHandler().removeMessages(101);
        }

    }

    /**
     * Rebinds the visible rows so they reflect the reset page state.
     */
    @Override
    public void onPageReset() {
        super.onPageReset();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        // Rebinds the rows after login so views that depend on the user are drawn again.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * The argument is ignored; any call acts as a pull-down refresh. startRefreshIfNeeded passes
     * null to use this path.
     */
    @Override
    public void setPullToRefreshView(PullToRefreshBase<KtvScrollableLayout> attacher) {
        this.handlePullDownRefresh();
    }

    @Override
    public boolean isScrollAtTop() {
        return this.hidden;
    }

    /**
     * Starts a refresh only from the RESET state, so tab events during an ongoing refresh do not
     * restart it.
     */
    @Override
    public void onTabEvent(PositionEvent enent) {
        if (this.listView != null && this.listView.getState() == PullToRefreshBase.State.RESET) {
            this.listView.onRefreshing();
        }
    }

    /**
     * Cancels any address resolution still running so its callback does not arrive after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.locationHelper != null) {
            this.locationHelper.cancelResolve();
        }

    }

    @Override
    public void setTabPosition(int position) {
    }

    /**
     * Reports the page view first, guarded so tracking errors cannot block it, and then applies
     * the selection change.
     */
    @Override
    public void reportPageSelected(boolean selected) {
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable ignored) {
        }
        this.onStatusChanged(selected);
    }

    /**
     * Registered on the error text by setErrorIcon. Tracking failures are swallowed before the
     * click is handled.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }
        this.handleViewClick(view);
    }
}
