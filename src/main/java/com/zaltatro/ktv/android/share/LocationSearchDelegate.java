package com.zaltatro.ktv.android.share;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.share.adapter.PoiListAdapter;
import com.zaltatro.ktv.android.share.entry.PoiItem;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a nearby place search around the point set by setSearchArgs. Results are paged 20 at a time
 * into a load-more list, and a pick or a cancel is reported to PoiSelectListener.
 */
public class LocationSearchDelegate extends KtvBaseDelegate implements View.OnClickListener,
        HttpResponseListener {
    private View titleView;
    private TextView cancelView;
    private KtvClearEditText searchBox;
    private KtvPullToRefreshListView resultList;
    private PoiListAdapter resultAdapter;
    private View emptyView;
    private PoiSelectListener poiSelectListener;
    /**
     * Page numbers start at 1. A new query text resets this to 1, and only a successful response
     * with data advances it, so a failed request asks for the same page again.
     */
    private int pageIndex = 1;
    private String city;
    private String keyword = "";
    double longitude = 0;
    double latitude = 0;
    private int radius = 1000;
    /**
     * Only one request may be in flight. While this is set, new input is not sent at once; it is
     * sent when the running request ends. Every exit of onSuccess and onFailure clears it.
     */
    private boolean searching = false;
    private String queryText;
    /** The text of the request in flight; its answer is dropped if queryText has changed since. */
    private String searchedText;
    private Activity context;
    private View shadowView;


    public LocationSearchDelegate(KtvBaseFragment fragment, View rootView) {
        super(fragment);
        context = fragment.getActivity();
        initViews(rootView);
        bindListeners();
    }

    /**
     * These values are read each time search runs. Until this is called, the point is (0,0) and
     * the radius is 1000.
     */
    public void setSearchArgs(String city, String keyword, double lng, double lat, int radius) {
        this.city = city;
        this.keyword = keyword;
        this.longitude = lng;
        this.latitude = lat;
        this.radius = radius;
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.ktv_poi_search_title);
        cancelView = (TextView) rootView.findViewById(R.id.ktv_poi_search_cancel);
        searchBox = (KtvClearEditText) rootView.findViewById(R.id.ktv_poi_search_edit);
        searchBox.initSearchSongView();
        searchBox.getEditText().setHint("搜索位置");
        emptyView = rootView.findViewById(R.id.ktv_search_no_result_remind);
        shadowView = rootView.findViewById(R.id.ktv_search_shadow_view);
        resultList = (KtvPullToRefreshListView) rootView.findViewById(R.id.ktv_location_search_result_list);
        // Pull gestures are turned off. Paging relies on the list's load-more, which goes through
        // onPullUpToRefresh.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        resultList.setLoadMoreEnable(true);
        resultAdapter = new PoiListAdapter(context);
        resultList.setAdapter(resultAdapter);
        titleView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        searchBox.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is kept so that load-more can repeat the same query. Empty text, as
                // after clearing, leaves the current results in place.
                queryText = s.toString();
                if (TextUtils.isEmpty(queryText)) {
                    return;
                }
                // A new query starts again from page 1, so onSuccess replaces the list instead of
                // appending. If a request is still running, search returns at once and this query
                // is sent when that request ends.
                pageIndex = 1;
                search(queryText);
            }
        });

        searchBox.setOnTextCleanListener(new KtvClearEditText.OnTextCleanListener() {
            @Override
            public void onTextClean() {
                // Clearing the box also drops the old results and ends load-more, as the last page
                // does in onSuccess.
                if (resultAdapter.getCount() > 0) {
                    resultAdapter.clear();
                    resultList.loadFinish(true);
                }
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more repeats the current query with the next pageIndex.
                if (TextUtils.isEmpty(queryText)) {
                    return;
                }
                search(queryText);
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable t) {

                }
                handleItemClick(parent, view, position, id);
            }

            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no item is ignored.
                PoiItem poi = (PoiItem) resultAdapter.getItemT(position);
                if (poi == null) {
                    return;
                }

                if (poiSelectListener != null) {
                    poiSelectListener.onPoiSelected(poi);
                }
            }

        });
    }

    private void search(String queryText) {
        if (searching) {
            return;
        }
        searching = true;
        searchedText = queryText;

        // LatLng takes latitude first, which is the reverse of the (lng, lat) order of
        // setSearchArgs.
        LatLng location = new LatLng(latitude, longitude);
        TencentSearch tencentSearch = new TencentSearch(getActivity2());
        // autoExtend(false) keeps results within the radius instead of widening the search.
        SearchParam.Nearby nearby = new SearchParam.Nearby()
                .point(location)
                .r(radius)
                .autoExtend(false);
        SearchParam searchParam = new SearchParam(queryText, nearby);
        searchParam.pageSize(20);
        // With pageSize 20, pageIndex 3 asks for results 41 to 60.
        searchParam.pageIndex(pageIndex);
        tencentSearch.search(searchParam, this);
    }


    @Override
    public void onSuccess(int statusCode, Object result) {
        // The refresh indicator is stopped before any early return, so the list never stays in the
        // loading state.
        resultList.onRefreshComplete();
        if (!TextUtils.equals(searchedText, queryText)) {
            // The text changed while this request ran: its answer is dropped and the new text is
            // asked for from page 1.
            searching = false;
            if (!TextUtils.isEmpty(queryText)) {
                search(queryText);
            }
            return;
        }
        if (result == null) {
            searching = false;
            return;
        }
        SearchResultObject searchResult = (SearchResultObject) result;
        if (searchResult.data == null) {
            searching = false;
            return;
        }

        if (searchResult.data != null) {
            List<SearchResultObject.SearchResultData> list = searchResult.data;

            // The empty view is shown only when there is nothing to show at all. An empty later
            // page keeps the items already loaded.
            if (CollectionUtils.isEmpty(list) && resultAdapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                searching = false;
                return;
            }
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            // A page shorter than the 20 requested is the last one; for example, 13 results end
            // load-more. This counts the raw results, including any that are skipped below for
            // lacking a location.
            resultList.loadFinish(list.size() < 20);

            ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();

            for (SearchResultObject.SearchResultData item : list) {
                double poiLng, poiLat;

                LatLng location = item.latLng;
                if (location == null) {
                    continue;
                }
                poiLng = location.getLongitude();
                poiLat = location.getLatitude();

                String poiTitle = item.title;
                String poiAddr = item.address;
                String id = item.id;

                PoiItem poiItem = new PoiItem(id, poiLng, poiLat, poiTitle, poiAddr);
                poiItems.add(poiItem);
            }
            // Page 1 replaces the list, and later pages append to it.
            if (pageIndex > 1) {
                resultAdapter.addData(poiItems);
            } else {
                resultAdapter.setList(poiItems);
            }
            pageIndex++;

        } else {
            if (resultAdapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        searching = false;
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable throwable) {
        // A failure releases the guard. pageIndex is unchanged, so the next load-more retries the
        // same page; text typed while the request ran is sent now.
        searching = false;
        if (!TextUtils.equals(searchedText, queryText) && !TextUtils.isEmpty(queryText)) {
            search(queryText);
        }
    }

    public void dispatchClick(View v) {
        int id = v.getId();
        if(id == R.id.ktv_poi_search_cancel) {
            if (poiSelectListener != null) {
                poiSelectListener.onCancel();
            }
        }
    }

    /**
     * Entering search mode clears the text and results. setText("") fires afterTextChanged with
     * empty text, which returns without searching.
     */
    public void setSearchMode(boolean isSearch) {
        titleView.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        resultList.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        resultList.getRefreshableView().setVisibility(isSearch ? View.VISIBLE : View.GONE);
        if (isSearch) {
            searchBox.getEditText().setText("");
            searchBox.getEditText().requestFocus();
            if (resultAdapter.getCount() > 0) {
                resultAdapter.clear();
            }
            DeviceUtils.showSoftInput(searchBox.getEditText());
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            DeviceUtils.hideSoftInput(context);
        }
    }

    public void setPoiSelectListener(PoiSelectListener poiSelectListener) {
        this.poiSelectListener = poiSelectListener;
    }

    @Override
    public void onClick(View v) {
        // A tracking failure is swallowed so the click is still handled.
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {

        }
        dispatchClick(v);
    }

    public interface PoiSelectListener {
        void onPoiSelected(PoiItem poi);

        void onCancel();
    }


}
