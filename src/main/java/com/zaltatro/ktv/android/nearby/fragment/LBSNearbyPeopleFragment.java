/*
 * Shows a pull-to-refresh list of nearby works and live rooms, loaded through a loader whose
 * responses all arrive at one subscriber registered on first start. Location callbacks decide the
 * mode: a location update marks the page active and allows location-based paging, while a location
 * failure marks it inactive and falls back to a plain nearby request. The first response of a
 * cycle fills the list and, when location is active, starts a fresh page-1 location request; later
 * responses replace or append pages. The flags isFirstLoad, isRequesting and isPageActive, plus
 * pageIndex, are shared by every callback and steer which branch each one takes.
 */
package com.zaltatro.ktv.android.nearby.fragment;

import android.os.Bundle;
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
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.rank.SLBSOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.nearby.adapter.NearbyPeopleAdapter;
import com.zaltatro.ktv.android.nearby.loader.NearbyOpusLoader;
import com.zaltatro.ktv.android.nearby.view.NearbyHeaderView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

import rx.functions.Action1;

@FragmentId(id = 227226283)
public class LBSNearbyPeopleFragment extends LBSNearbyBaseFragment {
    
    private NearbyPeopleAdapter adapter;
    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;
    private NearbyHeaderView statusView;
    private NearbyOpusLoader requestModel;
    private KRoomUserStatusDelegate opusCacheModel;
    
    /**
     * Set true only by onLocationUpdated and false only by onLoadResult; every refresh, retry and
     * error path checks it to choose between a location-based request and location error handling.
     */
    private boolean isPageActive = false; 
    /**
     * While true, the next successful response goes through handleCachedOpusSuccess instead of the
     * paging path; cleared in refreshAfterLoad and in the first-load branch of handleOpusFail.
     */
    private boolean isFirstLoad = true;
    /**
     * Guards against overlapping requests; each request site sets it, and each result handler
     * clears it, so a stuck true value would block pull-to-refresh.
     */
    private boolean isRequesting = false;
    /**
     * Next page to request; reset to 1 before a fresh load and advanced only after a non-empty
     * page in handleOpusSuccess.
     */
    private int pageIndex = 1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.ktv_nearby_people_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	LogUtils.debug("LBSNearbyPeopleFragment", "onViewCreated.outState: " + savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
        
        // When the fragment is built as tab 1, the APM timer starts now and the tab is marked
        // unselected.
        int tabIndex = getArguments().getInt("ktvSwipeTabCurrentIndex");
        if (tabIndex == 1) {
        	ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LBS_NEARBY_PEOPLE, -2L);
        	setTabSelected(false);
		}
        
        // The loader is created after initViews and initListeners; the listeners only reach it
        // when they fire, which happens later.
        requestModel = new NearbyOpusLoader(this);
        afterViewCreated();
    }
    
    private void initViews(View view) {
        statusView = new NearbyHeaderView(LBSNearbyPeopleFragment.this, view);
        
    	listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_nearby_people_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setLoadMoreEnable(true);
        ListViewUtils.setupListView(listView.getRefreshableView());
        
        adapter = new NearbyPeopleAdapter(LBSNearbyPeopleFragment.this);
        int pageType = getArguments().getInt("key_pageType", 0);
        // Only key_pageType 2 turns on the adapter's matched mode; a missing argument defaults to
        // 0.
        adapter.setPageTypeMatched(pageType == 2);
        adapter.setSecondaryFlag(false);
		listView.setAdapter(adapter);
		
		// The status delegate wraps the adapter and is handed back to it as the click handler for
		// works.
		opusCacheModel = new KRoomUserStatusDelegate(getContext(), adapter);
		opusCacheModel.initWithFragment(LBSNearbyPeopleFragment.this);
		opusCacheModel.setRoomType(1);
		adapter.onOpusClick(opusCacheModel);
		
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view); 
        // The empty view starts in its loading state until the first response or error replaces
        // it.
        emptyView.showLoading();
        
        addDelegate(statusView);
    }
    
    /**
     * Pull-down handler with three cases: no network gives a toast and ends the refresh; an
     * inactive location shows the location error state and retries locating; otherwise, if idle,
     * it reloads page 1 by location. A busy request does nothing and leaves the refresh spinner to
     * the result handler.
     */
    private void findApmDelegate() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.show(activity, "似乎没有网络哦");
			listView.onRefreshComplete();
		} else if (!isPageActive) {
			showErrorState();
			listView.onRefreshComplete();
			startLocation();
		} else if (!isRequesting) {
			pageIndex = 1;
			isRequesting = true;
			requestModel.loadByLocation(1, pageIndex, 30, locationHelper.getLatitude(), locationHelper.getLongitude());
		}
	}
    
    private void initListeners() {
    	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	LogUtils.debug("LBSNearbyPeopleFragment", "onPullDownToRefresh");
            	findApmDelegate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!NetworkUtils.isNetworkAvailable(activity)) {
                	ToastUtils.show(activity, "似乎没有网络哦");
                    listView.hiddenFootLoading();
                } else if (!isPageActive) {
                	showErrorState();
                	listView.hiddenFootLoading();
                	startLocation();
                } else if (!isRequesting) {
					isRequesting = true;
					requestModel.loadByLocation(1, pageIndex, 30, locationHelper.getLatitude(), locationHelper.getLongitude());
				}
            }
        });
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Click tracking is wrapped so that a tracking failure cannot block navigation.
				try {
					DataCollector.getInstance().trackItemClick(parent, view, position, id);
				} catch (Throwable e) {}
				LBSOpus opus = adapter.getItemT(position);
				if (opus == null) {
                    return;
                }
				// Event type 0 opens the playback page; event type 1 enters a live room; any other
				// type is ignored.
				if (opus.getEventType() == 0) {
					UmsAgent.onEvent(activity, "ktv_click_lbs_people_song_view");
					Bundle bundle = new Bundle();
	            	bundle.putLong("PLAY_OPUS_ID_KEY", opus.getOpusId());
	                bundle.putString("PLAY_OPUS_NAME_KEY", opus.getOpusName());
	                bundle.putString("PLAY_OPUS_HASH_KEY", opus.getOpusHash()); 
	                // The owner id is added only when player info is present.
	                if (opus.getPlayerBase() != null) {
	                    bundle.putLong("PLAY_OWNER_ID_KEY", opus.getPlayerBase().getPlayerId());
	                }
	                bundle.putInt("PLAY_OPUS_PAGE_FROM_FOR_UMS", 1);
	    			// Queues playback of the whole current list starting at the clicked item
	    			// before opening the player page.
	    			OpusPlaybackHelper.playOpusesFrom(activity, adapter.getItems(), position);
	    			startFragment(PlayOpusFragment.class, bundle);
				} else if (opus.getEventType() == 1) {
					long roomId = opus.getRoomId();
					PlayerBase owner = opus.getPlayerBase();
					// Entering a room needs a positive room id and an owner with a positive player
					// id; otherwise the click does nothing.
					if (roomId > 0 && owner != null && owner.getPlayerId() > 0) {
						GotoLiveRoomHelper.enterLiveRoom(activity, roomId, owner.getPlayerId(), 7);
					}
				}
			} 
		});
    	emptyView.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {}
				if (!NetworkUtils.isNetworkAvailable(activity)) {
                	ToastUtils.show(activity, "似乎没有网络哦");
                } else if (!isPageActive) {
	            	if (locationHelper.isLocationAvailable()) {
	            		locationHelper.locate(LocationInfo.create("DynamicNearby"));
					} else {
						isRequesting = true;
			            requestModel.loadNearby(1, 1, 30);
					}
				} else {
					// In the active case pull mode is restored, because the failure path may have
					// disabled it, before page 1 is reloaded by location.
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					emptyView.showLoading();
					pageIndex = 1;
					isRequesting = true;
					requestModel.loadByLocation(1, pageIndex, 30, locationHelper.getLatitude(), locationHelper.getLongitude());
				}
			}
		});
    }
    
    @Override
    public void onFragmentFirstStart() {
    	LogUtils.debug("LBSNearbyPeopleFragment", "onFragmentFirstStart");
    	super.onFragmentFirstStart();
    }
    
    @Override
    protected void dispatchFirstStart() {
    	super.dispatchFirstStart();
    	
    	// Single entry point for every loader result. A default-source result with an SLBSOpus
    	// payload counts as success; any other source counts as failure and passes the position to
    	// handleOpusFail. A successful result goes to the cached handler while isFirstLoad holds
    	// or when its position is TYPE_REMOTE; otherwise it is treated as a page of paged data.
    	requestModel.subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    ResponseData arg = (ResponseData) o;
                    if (arg.getSource() == ResponseData.TYPE_DEFAULT) {
                        if (arg.getData() instanceof SLBSOpus) {
                            SLBSOpus data = (SLBSOpus) arg.getData();
                            if (isFirstLoad || arg.getPosition() == ResponseData.TYPE_REMOTE) {
                                handleCachedOpusSuccess(data);
                            } else {
                                handleOpusSuccess(data, pageIndex);
                            }
                        }
                    } else {
                        handleOpusFail(arg.getPosition());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.error("mDataLoadModel:" + throwable.getMessage());
                }
            });
    }
    
    // true when the server reports no further page
    private boolean hasMoreData(SLBSOpus total) {
        // A null total returns true, and so does any isNext other than 1; the value goes straight
        // into loadFinish.
        return total == null ? true :
                (total.getIsNext() == 1 ? false : true);
    }
    
    private void cacheOpusList(List<LBSOpus> opusList) {
		// Starts loading decorations for the users in the list; no callback is passed, so nothing
		// here waits for the result.
		DecorationManager.getInstance().loadWithCallback(UserIdentity.ofRoomUsers(opusList), (DecorationManager.Callback2) null);
    }
    
    /**
     * Replaces the whole list with the response and leaves pageIndex alone. Unlike
     * handleOpusSuccess, it neither loads user statuses nor ends a pull refresh.
     */
    private void handleCachedOpusSuccess(SLBSOpus total) {
    	LogUtils.debug("LBSNearbyPeopleFragment", "handleCachedOpusSuccess");
        List<LBSOpus> opusList = total.getOpusInfo();

        if (statusView != null) {
            statusView.setHeaderVisibility(View.GONE);
        }
        
        cacheOpusList(opusList);
        
        if (CollectionUtils.isNotEmpty(opusList)) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			adapter.setList(opusList);
			listView.loadFinish(hasMoreData(total));
            emptyView.hideAllView();
		} else {
		    emptyView.setEmptyMessage("还没有附近的人");
            emptyView.showEmpty();
        }
        // The request flag is cleared before refreshAfterLoad, because that method may start a new
        // request, which needs an idle flag.
        isRequesting = false;
        refreshAfterLoad();
    }
    
    /**
     * Ends the first-load phase. When location is active, it starts a location-based reload:
     * through the pull-refresh animation if the list has a header, so the refresh listener calls
     * findApmDelegate, or by calling it directly otherwise.
     */
    private void refreshAfterLoad() {
        isFirstLoad = false;
        if (isPageActive) {
            if (listView.getHeaderSize() > 0) {
                listView.onRefreshing();
            } else {
                findApmDelegate();
            }
        }
    }
    
    /**
     * The parameter shadows the field; the branch uses the page that was requested, and the field
     * is advanced below. For example, a page 1 response replaces the list and moves the field to
     * 2, and a later pull-up for page 2 appends and moves it to 3.
     */
    private void handleOpusSuccess(SLBSOpus total, int pageIndex) {
    	LogUtils.debug("LBSNearbyPeopleFragment", "handleOpusSuccess");
        emptyView.hideAllView();
        List<LBSOpus> opusList = total.getOpusInfo();
        
        cacheOpusList(opusList);
        
        listView.onRefreshComplete();
        if (statusView != null) {
            statusView.setHeaderVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(opusList)) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            opusCacheModel.loadUserStatuses(opusList);
            if (1 == pageIndex) {
		    	adapter.setList(opusList);
			} else {
				adapter.addData(opusList);
			}
            listView.loadFinish(hasMoreData(total));
            this.pageIndex++;
		} else {
			listView.loadFinish(true);
            if (adapter != null && adapter.isEmpty()) {
                emptyView.setEmptyMessage("附近还没有作品诞生，快去唱一首抢头条吧");
                emptyView.showEmpty();
            }
        }
        isRequesting = false;
    }
	
	/**
	 * Failure handling depends on the phase. On the first load it resets to page 1 and retries by
	 * location when active, shows the location error when inactive, or shows the service error
	 * offline. After that, an empty list retries only when active with a TYPE_REMOTE position,
	 * disables pull and shows the service error when active otherwise, or shows the location error
	 * when inactive. A non-empty list only gets a toast.
	 */
	private void handleOpusFail(int type) {
		LogUtils.debug("LBSNearbyPeopleFragment", "handleOpusFail");
		isRequesting = false;
		emptyView.hideAllView();
		// All loading indicators are cleared first so that no spinner is left running on any
		// branch below.
		listView.loadFinish(false);
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        if (!isFirstLoad) {
            if (adapter != null && adapter.isEmpty()) {
                if (isPageActive) {
                    if (type == ResponseData.TYPE_REMOTE) {
                        emptyView.showLoading();
                        isRequesting = true;
                        requestModel.loadByLocation(1, pageIndex, 30, locationHelper.getLatitude(), locationHelper.getLongitude());
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        showServiceError();
                    }
                } else {
                    showErrorState();
                }
            } else {
            	showDataLoadError();
            }
        } else {
        	isFirstLoad = false;
			if(!NetworkUtils.isNetworkAvailable(activity)) {
			    showServiceError();
			} else {
                pageIndex = 1;
                if (isPageActive) {
                    emptyView.showLoading();
                    isRequesting = true;
                    requestModel.loadByLocation(1, pageIndex, 30, locationHelper.getLatitude(), locationHelper.getLongitude());
                } else {
                    showErrorState();
                }
			}
		}
	}
    
    /**
     * With an empty list and location off, the empty view gives way to the location header, pull
     * is disabled and permission is requested. With an empty list and location on, a network error
     * is shown instead. With existing items the list stays, and a toast matching the location
     * state is shown only while the fragment is visible.
     */
    private void showErrorState() {
        boolean locationOn = locationHelper.isLocationAvailable();
        // 1: location unavailable, 2: location available
        int locationState = locationOn ? 2 : 1;     
        emptyView.setErrorDrawable(R.drawable.ktv_location_failed);
        if (adapter != null && adapter.isEmpty()) {
            if (locationState == 1 && statusView != null) {
                emptyView.hideAllView();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                statusView.setHeaderVisibility(View.VISIBLE);
                requestLocationPermission();
            } else {
                String message = getResources().getString(R.string.ktv_lbs_error_network);
                emptyView.setErrorMessage(message);
                emptyView.showError();
                if (statusView != null) {
                    statusView.setHeaderVisibility(View.GONE);
                }
            }
        } else {
            if (!hidden) {
                String message = null;
                if (locationState == 1) {
                	message = getResources().getString(R.string.ktv_location_fail_system_setting_guide_text);
                    ToastUtils.show(activity, message);
                } else {
                	message = getResources().getString(R.string.ktv_lbs_error_network_no_icon);
                    ToastUtils.show(activity, message);
                }
                emptyView.hideAllView();
            }
        }
       
    }
    
    private void showDataLoadError() {
    	String message = "数据加载失败，请刷新重试！";
        if(!NetworkUtils.isNetworkAvailable(activity)){
            message = "似乎没有网络哦，请刷新重试！";
        }
        ToastUtils.show(activity, message);
    }
    
    /**
     * Falls back to the no-network text when the network is down; otherwise it uses the service
     * error string.
     */
    private void showServiceError() {
    	String message = getString(R.string.ktv_service_error);
        if(!NetworkUtils.isNetworkAvailable(activity)){
            message = "似乎没有网络哦，请刷新重试！";
        }
        emptyView.setErrorMessage(message);
        emptyView.showError();
        if (statusView != null) {
            statusView.setHeaderVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onLocationUpdated() {
        super.onLocationUpdated();
        // The active flag is set before the activity check so that it holds even if the update
        // arrives while detached.
        isPageActive = true;
        if (activity == null) {
            return;
        }
        getArguments2();
        if (hidden) {
            return;
        }
        // Loads only when idle and either first loading or still empty, so a location update does
        // not wipe a populated list.
        if (!isRequesting && (isFirstLoad || (adapter != null && adapter.isEmpty()))) {
        	isRequesting = true;
            requestModel.loadNearby(1, pageIndex, 30);
        }
    }

    @Override
    protected void onLoadResult(int reason) {
        super.onLoadResult(reason);
        if (activity == null) {
            return;
        }
        // A failed location result switches to inactive mode and always issues a fresh page-1
        // nearby request unless the fragment is hidden.
        isPageActive = false;
        getArguments2();
        if (hidden) {
            return;
        }
        isRequesting = true;
        requestModel.loadNearby(1, 1, 30);
    }
    
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (adapter != null && !adapter.isEmpty()) {
			listView.setSelection(0);
		}
    }

    public void onPageSelected(boolean selected) {
        // Calls the superclass version directly, which skips this class's reportPageSelected
        // override and avoids recursing back into it.
        super.reportPageSelected(selected);
        LogUtils.info("LBSNearbyPeopleFragment", "onPageSelected: " + selected + " mActivity " + activity);
    }
 
    @Override
    protected void dispatchPageSelected(boolean selected) {
        super.dispatchPageSelected(selected);
        LogUtils.info("LBSNearbyPeopleFragment", "callPageSelected: " + selected + " mActivity " + activity);
        // Nothing happens unless the page is selected, attached, has its loader and has already
        // loaded.
        if (!selected || activity == null || requestModel == null || !loaded) {
            return;
        }
        UmsAgent.onEvent(activity, "ktv_click_lbs_people");
        // Only the first selection starts the APM timer and a nearby request; later selections
        // only scroll back to the top.
        if (isFirstLoad) {
        	ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LBS_NEARBY_PEOPLE, -2L);
        	isRequesting = true;
            requestModel.loadNearby(1, pageIndex, 30);
        }
        if (listView != null && adapter != null && !adapter.isEmpty()) {
        	listView.setSelection(0);
		}
    }
    
    /**
     * Hides the location header. If an earlier cycle ended idle with an empty list, it re-arms
     * isFirstLoad so that the next success is handled as a full replace followed by a location
     * reload.
     */
    protected void getArguments2() {
        if (statusView != null) {
            statusView.setHeaderVisibility(View.GONE);
        }
        if (!isRequesting && !isFirstLoad && adapter != null && adapter.isEmpty()) {
            isFirstLoad = true;
        }
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void reportPageSelected(boolean selected) {
        try {
            // Page tracking is wrapped so that a failure cannot stop the selection callback that
            // follows.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {}
        onPageSelected(selected);
    }
}
