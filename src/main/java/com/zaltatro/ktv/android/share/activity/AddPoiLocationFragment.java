/*
 * Lets the user pick a place to attach, or choose to show none. City, coordinates, the current
 * address and an optional AOI list come from the fragment arguments. AOI entries go into the list
 * first, then pages of a Tencent nearby search are appended, 20 per page. If the city or
 * coordinates are missing, permission and a location fix are obtained first through LbsLocator,
 * with one delayed retry. A choice is written to the show-tag preference and posted as a
 * LocationEvent on EventBus, then the fragment finishes.
 */
package com.zaltatro.ktv.android.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.nearby.TangAoiinfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.dalvatec.record.video.widget.MarqueeTextView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.share.LocationSearchDelegate;
import com.zaltatro.ktv.android.share.adapter.PoiListAdapter;
import com.zaltatro.ktv.android.share.entry.PoiItem;
import com.zaltatro.ktv.android.share.event.LocationEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnClickListener, which forwards to onViewClicked, and HttpResponseListener, so the
 * nearby search reports back through onSuccess and onFailure on this fragment.
 */
public class AddPoiLocationFragment extends KtvBaseTitleFragment implements View.OnClickListener,
        HttpResponseListener{
    private View titleBar;
    private MarqueeTextView titleText;
    private View titleBack;
    /**
     * Has a header row at list position 0, so adapter item n sits at list position n + 1.
     */
    private KtvPullToRefreshListView listView;
    private PoiListAdapter poiAdapter;
    private EmptyLayout emptyLayout;
    private LocationSearchDelegate poiSearchHelper;
    private View searchLayout, noAddressLayout;
    /*-------------地图所需参数---------------*/
    private int pageIndex = 1;
    /**
     * The keyword stays empty here and is only handed to the search delegate.
     */
    private String city, keyword = "";
    private double longitude, latitude;
    /**
     * Used by both the nearby search and the delegate; with autoExtend(false) the search is not
     * widened beyond it.
     */
    private int radius = 1000;
    /**
     * Comes from the arguments only when the key is present, so it may be null; fillAoiList
     * returns early in that case.
     */
    private ArrayList<TangAoiinfo> aoiList;
    /**
     * Compared against item titles to preselect the entry that matches the current address.
     */
    private String locationAddress;
    //标记是否已经选中
    private boolean selectedFound = false;
    /**
     * Obtained lazily inside locate() and later used by onDestroyView to decide whether to detach
     * the listener.
     */
    private LbsLocator locationManager;


    /*-------------地图所需参数---------------*/

    private ImageView noAddressCheck;
    /**
     * Mirrors the saved preference, which defaults to true; when it is false the header check mark
     * is shown.
     */
    private boolean showTag;
    /**
     * Set while a nearby request is in flight so that load-more and retry taps do not start a
     * second request.
     */
    private boolean searching = false;
    /**
     * Held so that a new locate() call or onDestroyView can unsubscribe a location request that is
     * still pending.
     */
    private Subscription subscription;

    /**
     * Set after the first delayed retry, so an empty location result is retried at most once per
     * fragment instance.
     */
    private boolean retried;
    /**
     * Time of the last title bar tap, used to detect a double tap.
     */
    private long lastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_add_poi_location_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the city stays null and the coordinates stay 0, which
        // onFragmentFirstStart treats as needing a location fix.
        Bundle bundle = getArguments();
        if(bundle != null){
            city = bundle.getString("key_city");
            longitude = bundle.getDouble("key_longitude");
            latitude = bundle.getDouble("key_latitude");
            locationAddress = bundle.getString("key_location_address");
            if(bundle.containsKey("key_aoi_list")){
                aoiList = bundle.getParcelableArrayList("key_aoi_list");
            }
        }
        showTag = KtvPreferences.getBoolean("keyOpusUploadLocationShowTag", true);
        // Must run before initListeners, which attaches listeners to the views, the empty layout
        // and the search delegate created here.
        initViews(view);
        initListeners();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private void initViews(View view) {
        initTitleDelegate();
        titleBar = view.findViewById(R.id.ktv_common_title_bar);
        titleText = (MarqueeTextView) view.findViewById(R.id.ktv_common_title_text);
        titleText.setText("添加位置");
        titleBack = view.findViewById(R.id.ktv_common_title_back);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_location_list);
        // Pull-down is disabled, so only load-more at the bottom triggers onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        // The header is added before setAdapter, which older ListView versions require.
        initHeaderView();
        poiAdapter = new PoiListAdapter(activity);
        listView.setAdapter(poiAdapter);

        emptyLayout = new EmptyLayout(activity, listView);
        // The spinner stays until a search result or an error replaces it.
        emptyLayout.showLoading();

        poiSearchHelper = new LocationSearchDelegate(this, view);
        // May receive a null city and zero coordinates at this point; locate() sets the arguments
        // again once a fix arrives.
        poiSearchHelper.setSearchArgs(city, keyword, longitude, latitude, radius);
        addDelegate(poiSearchHelper);
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_add_poi_location_head_layout, null);
        searchLayout = headerView.findViewById(R.id.ktv_skin_search_layout);
        noAddressLayout = headerView.findViewById(R.id.ktv_location_address_no_show_layout);
        noAddressCheck = (ImageView) headerView.findViewById(R.id.ktv_address_no_show_check_iv);
        // The check mark means the address is hidden, so it is shown only when showTag is false.
        if (showTag){//显示地址
            noAddressCheck.setVisibility(View.GONE);
        }else{
            noAddressCheck.setVisibility(View.VISIBLE);
        }
        listView.addHeaderView(headerView);
    }

    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page using the current pageIndex; onSuccess advances it only
                // after a non-empty page.
                searchNearby();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable th) {
                }
                // Position 0 is the header, so it is ignored and the adapter index is position -
                // 1.
                if(position >0){
                    PoiItem item = poiAdapter.getItemT(position -1);
                    if(item == null){
                        return;
                    }
                    onPoiChosen(item);
                }

            }
        });
        poiSearchHelper.setPoiSelectListener(new LocationSearchDelegate.PoiSelectListener() {
            @Override
            public void onCancel() {
                // Leaving the search UI restores the title and the list.
                onStatusChanged(false);
            }

            @Override
            public void onPoiSelected(PoiItem location) {
                if(location == null){
                    return;
                }
                onPoiChosen(location);
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                // A retry starts again from the first page.
                pageIndex = 1;
                emptyLayout.showLoading();
                // Zero in either coordinate counts as having no fix, the same test used in
                // onFragmentFirstStart.
                if(TextUtils.isEmpty(city) || longitude == 0 || latitude == 0) {
                    requestLocation();
                }else{
                    searchNearby();
                }
            }
        });
        titleBar.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        noAddressLayout.setOnClickListener(this);
    }

    /**
     * 这是地址选择完后的回调
     * @param location
     */
    private void onPoiChosen(PoiItem location) {
        noAddressCheck.setVisibility(View.GONE);
        // Picking a real place turns address display back on, undoing an earlier "don't show"
        // choice.
        KtvPreferences.putBoolean("keyOpusUploadLocationShowTag", true);
        EventBus.getDefault().post(new LocationEvent(location));
        finish();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Filled first, because search results are appended after it with addData.
        fillAoiList();
        if(TextUtils.isEmpty(city) || longitude == 0 || latitude == 0) {
            requestLocation();
        }else{
            searchNearby();
        }
    }

    private void requestLocation() {
        // With permission granted it locates at once. If permission was never requested, it asks,
        // and both the grant and the deny callbacks locate anyway. If it was requested before, it
        // also locates, so a failed fix falls through to the error view.
        if(ActionLogHelper.hasLocationPermission(activity)){
            locate();
        }else if(!ActionLogHelper.hasRequested(activity)){
            ActionLogHelper.requestPermission(activity, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    onPermissionResult(data);
                }

                private void onPermissionResult(List<String> data) {
                    locate();
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    onPermissionResult(data);
                }

                private void onPermissionResult(List<String> data) {
                    locate();
                }
            }, "AddPoiLocationFragment");
        }else{
            locate();
        }
    }

    @Override
    public AbsListView getListView() {
        // Exposes the inner ListView wrapped by the pull-to-refresh widget.
        return listView.getRefreshableView();
    }

    /**
     * 添加附近的位置信息
     */
    private void fillAoiList() {
        if(CollectionUtils.isEmpty(aoiList)){
            return;
        }
        ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
        // Null entries are skipped; each remaining AOI becomes a PoiItem with its community code
        // as id and its name as title.
        for(TangAoiinfo aoiinfo : aoiList){
            if(aoiinfo == null){
                continue;
            }
            PoiItem item = new PoiItem();
            item.setId(aoiinfo.getCommunityCode());
            item.setLongitude(aoiinfo.getLongitude());
            item.setLatitude(aoiinfo.getLatitude());
            item.setTitle(aoiinfo.getTangName());
            if(TextUtils.isEmpty(locationAddress)){

            }else{
                if(locationAddress.equals(aoiinfo.getTangName())){
                    // selectedFound is shared with onSuccess, so at most one item is preselected
                    // across the AOI entries and all search pages.
                    if(!selectedFound){//暂时只确定一个，这样后面确定了一个地址后就不判断了
                        item.setSelected(true);
                        selectedFound = true;
                    }
                }
            }
            poiItems.add(item);
        }
        // Replaces the adapter contents, so it must run before any search page is appended.
        poiAdapter.setList(poiItems);
    }

    private void searchNearby(){
        // Drops the call while a request is pending; the flag is cleared in onSuccess and
        // onFailure.
        if(searching){
            return;
        }
        searching = true;
        LatLng point = new LatLng(latitude, longitude);
        TencentSearch search = new TencentSearch(getActivity());
        SearchParam.Nearby nearby = new SearchParam.Nearby().point(point).r(radius).autoExtend(false);
        SearchParam searchParam = new SearchParam(city, nearby);
        searchParam.pageSize(20);
        searchParam.pageIndex(pageIndex);
        searchParam.orderby(true);
        // Results arrive asynchronously through onSuccess or onFailure on this fragment.
        search.search(searchParam, this);// http搜索，每页20条
    }
    @Override
    public void onSuccess(int statusCode, Object result) {
        // Ends the load-more indicator before the result is checked, so it also stops on empty or
        // null results.
        listView.onRefreshComplete();
        searching = false;
        emptyLayout.hideAllView();
        if(result == null){
            return;
        }
        SearchResultObject searchResult = (SearchResultObject)result;
        if(searchResult.data == null){
            return;
        }

        if(searchResult.data != null && searchResult.data.size() > 0){
            List<SearchResultObject.SearchResultData> poiItems = searchResult.data;

            // Fewer than 20 results marks the last page. For example, 13 results give
            // loadFinish(true), and no further load-more is offered.
            listView.loadFinish(poiItems.size() < 20);
            // Advanced only after a page with data, so the next load-more requests the following
            // page.
            pageIndex ++;
            ArrayList<PoiItem> list = new ArrayList<PoiItem>();
            for(SearchResultObject.SearchResultData poiItem : poiItems){
                LatLng latLng = poiItem.latLng;
                // Results without coordinates are skipped, since a PoiItem needs a longitude and
                // latitude.
                if(latLng == null){
                    continue;
                }
                double longitude = latLng.getLongitude();
                double latitude = latLng.getLatitude();
                String name = poiItem.title;
                String address = poiItem.address;
                PoiItem item = new PoiItem(poiItem.id, longitude, latitude, name, address);
                if(TextUtils.isEmpty(locationAddress)){

                }else{
                    // The title is matched exactly against the arguments' address, and only while
                    // no earlier item has been selected.
                    if(locationAddress.equals(name) && !selectedFound){
                        item.setSelected(true);
                        selectedFound = true;
                    }
                }
                list.add(item);
            }

            poiAdapter.addData(list);
        }else{
            // An empty page shows the error only when nothing is listed yet; otherwise the
            // existing items stay.
            if(poiAdapter.isEmpty()){
                if(LogUtils.isDebug){
                    LogUtils.debug("AddPoiLocationFragment", "onPoiSearched " + "无结果");
                }
                showLocationError();
            }
        }

        searching = false;
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable throwable) {
        if(LogUtils.isDebug){
            LogUtils.debug("AddPoiLocationFragment", "onFailure" );
        }
        // Clearing the city makes the next error-view retry go through requestLocation instead of
        // searching again.
        showLocationError();
        city = null;
        searching = false;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ktv_skin_search_layout) {
            onStatusChanged(true);
        } else if (id == R.id.ktv_location_address_no_show_layout) {
            noAddressCheck.setVisibility(View.VISIBLE);
            KtvPreferences.putBoolean("keyOpusUploadLocationShowTag", false);
            // An empty PoiItem tells listeners that no location should be attached.
            EventBus.getDefault().post(new LocationEvent(new PoiItem()));
            finish();
        } else if (id == R.id.ktv_common_title_back) {
            finish();
        } else if (id == R.id.ktv_common_title_bar) {
            long nowTime = System.currentTimeMillis();
            // Two taps within 1000 ms scroll to the top. For example, taps at 5000 and 5600 give
            // 600 < 1000, so the list scrolls and lastClickTime resets to 0, and a third tap
            // starts a new pair.
            if (nowTime - lastClickTime < 1000) {
                if (!poiAdapter.isEmpty() && listView != null) {
                    listView.setSelection(0);
                }
                lastClickTime = 0;
            } else {
                lastClickTime = nowTime;
            }

        }
    }

    private void showLocationError(){
        emptyLayout.hideAllView();
        // The same error view serves locate failures, search failures and empty results.
        emptyLayout.setErrorDrawable(R.drawable.ktv_location_failed);
        emptyLayout.setErrorMessage("定位失败，请检查定位权限是否开启，然后点击重试");
        emptyLayout.showError();
    }

    /**
     * true enters search mode: the title, back button and list are hidden while the delegate shows
     * its own search UI; false restores them.
     */
    private void onStatusChanged(boolean mode){
        if(poiSearchHelper != null) {
            titleText.setVisibility(mode ? View.INVISIBLE : View.VISIBLE);
            titleBack.setVisibility(mode ? View.INVISIBLE : View.VISIBLE);
            listView.setVisibility(mode ? View.INVISIBLE : View.VISIBLE);
            poiSearchHelper.setSearchMode(mode);
        }
    }

    private void locate(){

        // Cancels a pending request so that only the newest fix reaches onLocation.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        // The locator is started on the calling thread (Schedulers.immediate), and results are
        // delivered on the main thread because they update views.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if(locationManager == null){
                    locationManager = LbsLocator.getInstance(activity);
                }
                // Setting the listener replaces any earlier one on the shared locator; fields are
                // written before the city is emitted, so onLocation sees the new coordinates.
                locationManager.setListener(new ListenerCallbackHolder.LocationListener(){

                    @Override
                    public void onLocated(ListenerCallbackHolder.LocationResult location, int type) {
                        city = location.city;
                        latitude = location.latitude;
                        longitude = location.longitude;

                        subscriber.onNext(location.city);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLocateFailed(int errCode){
                        // A failure emits null, which onLocation handles the same way as an empty
                        // city.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
                locationManager.locate(LocationInfo.create("KtvAddPoiLocation"));
            }
        }).subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        onLocation(s);
                    }

                    private void onLocation(String s) {
                        if(TextUtils.isEmpty(s)){
                            // 首次定位失败时延迟1秒重试一次
                            if(!retried && handler != null){
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        locate();
                                    }
                                }, 1000);
                                // Set right after posting, so the delayed locate() that returns
                                // empty goes to showLocationError.
                                retried = true;
                            }else{
                                showLocationError();
                            }
                            return;
                        }
                        if(poiSearchHelper != null){
                            // Passes the new city and coordinates to the search delegate before
                            // the nearby search runs.
                            poiSearchHelper.setSearchArgs(city, keyword, longitude, latitude, radius);
                        }

                        // Uses the fields set in onLocated.
                        searchNearby();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed so that the click is always forwarded.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        onViewClicked(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending location emission from reaching views that are being torn down.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        DeviceUtils.hideSoftInput(activity);
        if (locationManager != null) {
            // Clears the listener on the shared locator so it no longer calls back into this
            // fragment after its views are gone.
            LbsLocator.getInstance(activity).setListener((ListenerCallbackHolder.LocationListener)null);
        }
    }
}
