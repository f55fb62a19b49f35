/*
 * Lets the user pick a place for an upload. The arguments supply a city, coordinates, the current
 * address and optional area entries. The area entries are converted and shown first, then nearby
 * AMap search pages of 20 within 2000 m are appended. If the city or either coordinate is missing,
 * LbsLocator locates first through an Rx chain and the search follows. pageNo, searching and
 * aoiSelected are shared across these callbacks. A LocationSearchDelegate runs keyword search,
 * which setSearchVisible switches on and off. The "no address" row saves a preference and posts an
 * empty PoiItem.
 */
package com.zaltatro.ktv.android.recordapiimpl.fragment.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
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
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picks a place for an upload. It lists the area entries passed in the arguments and then nearby
 * POI pages. The choice is posted as a LocationEvent before the activity closes.
 */
public class DalvatecAddPoiLocationFragment extends KtvBaseTitleFragment implements View.OnClickListener,
		PoiSearch.OnPoiSearchListener {
	private MarqueeTextView titleText;
	private View backButton;
	private EmptyLayout emptyLayout;
	/**
	 * Null when the arguments lack the key, in which case showAoiList adds nothing.
	 */
	private ArrayList<TangAoiinfo> aoiList;

	private LocationSearchDelegate poiSearcher;
	private KtvPullToRefreshListView listView;
	private PoiListAdapter poiAdapter;

	/**
	 * tile 用于点击回到顶部
	 */
	private View titleBar;
	/**
	 * Reset to 0 after a double tap, so a third tap starts a new pair.
	 */
	private long lastTitleClickTime;

	private View searchLayout;// 搜索条
	private View noAddressLayout;
	private ImageView noAddressCheck;
	/**
	 * When true, the check mark on the "no address" row is hidden.
	 */
	private boolean showAddressTag;

	/**
	 * 搜索参数
	 */
	private String city;
	private String keyword = "";
	/**
	 * Zero-based page requested next. It advances only when a result brings items.
	 */
	private int pageNo = 0;
	private double longitude;
	private double latitude;
	private String address;
	/**
	 * Radius of the search bound around the point, in metres.
	 */
	private int radius = 2000;

	/**
	 * Shared by the area list and the POI results, so at most one row that matches address is
	 * pre-selected. If an area name already matched, a POI with the same name stays unselected.
	 */
	private boolean aoiSelected = false;
	private LbsLocator locationHelper;

	/**
	 * Set before a query is sent and cleared at the end of onPoiSearched. While it is set, further
	 * searchPois calls do nothing.
	 */
	private boolean searching = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_add_poi_location_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getDouble returns 0 for a missing key, which the check below treats as
			// unknown.
			city = bundle.getString("key_city");
			longitude = bundle.getDouble("key_longitude");
			latitude = bundle.getDouble("key_latitude");
			address = bundle.getString("key_location_address");
			if (bundle.containsKey("key_aoi_list")) {
				aoiList = bundle.getParcelableArrayList("key_aoi_list");
			}
		}
		// Defaults to true when nothing has been saved.
		showAddressTag = KtvPreferences.getBoolean("keyOpusUploadLocationShowTag", true);

		// The preference must be read before this, because addHeaderView uses it. bindListeners
		// needs the list, delegate, empty layout and header views created here.
		initViews(view);
		bindListeners();

		// Area rows enter the adapter before any search, so POI pages are appended after them.
		showAoiList();

		if (TextUtils.isEmpty(city) || longitude == 0 || latitude == 0) {
			locateThenSearch();
		} else {
			searchPois();
		}
	}

	private void initViews(View view) {
		titleBar = view.findViewById(R.id.ktv_common_title_bar);
		titleText = (MarqueeTextView) view.findViewById(R.id.ktv_common_title_text);
		titleText.setText("添加位置");
		backButton = view.findViewById(R.id.ktv_common_title_back);
		listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_location_list);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);// 关闭上下拉刷新
		listView.setLoadMoreEnable(true);// 打开加载更多
		addHeaderView();
		poiAdapter = new PoiListAdapter(activity);
		listView.setAdapter(poiAdapter);
		emptyLayout = new EmptyLayout(activity, listView);
		emptyLayout.showLoading();

		poiSearcher = new LocationSearchDelegate(this, view);
		// The delegate gets the values known now; locateThenSearch passes them again once located.
		poiSearcher.setSearchArgs(city, keyword, longitude, latitude, radius);
		addDelegate(poiSearcher);
	}

	/**
	 * 添加头部
	 */
	private void addHeaderView() {
		View headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_add_poi_location_head_layout, null);
		searchLayout = headerView.findViewById(R.id.ktv_skin_search_layout);
		noAddressLayout = headerView.findViewById(R.id.ktv_location_address_no_show_layout);
		noAddressCheck = (ImageView) headerView.findViewById(R.id.ktv_address_no_show_check_iv);
		if (showAddressTag) {
			noAddressCheck.setVisibility(View.GONE);
		} else {
			noAddressCheck.setVisibility(View.VISIBLE);
		}
		// The header takes list position 0, which is why item clicks subtract one.
		listView.addHeaderView(headerView);
	}

	/**
	 * 绑定
	 */
	private void bindListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load-more requests the next page with the same parameters; it is ignored while a
				// search is pending.
				searchPois();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					DataCollector.getInstance().trackItemClick(parent, view, position, id);
				} catch (Throwable e) {
					// 统计异常不影响点击
				}
				// Position 0 is the header, so adapter index is position minus 1.
				if (position > 0) {
					PoiItem data = (PoiItem) poiAdapter.getItemT(position - 1);
					if (data != null) {
						onPoiChosen(data);
					}
				}
			}
		});

		poiSearcher.setPoiSelectListener(new LocationSearchDelegate.PoiSelectListener() {

			@Override
			public void onCancel() {
				setSearchVisible(false);
			}

			@Override
			public void onPoiSelected(PoiItem data) {
				if (data != null) {
					onPoiChosen(data);
				}
			}
		});

		emptyLayout.setErrorViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
					// 统计异常不影响点击
				}
				// Retry restarts at the first page; the rows already in the adapter are kept.
				pageNo = 0;
				emptyLayout.showLoading();
				if (!TextUtils.isEmpty(city) && longitude != 0 && latitude != 0) {
					searchPois();
				} else {
					locateThenSearch();
				}
			}
		});

		titleBar.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		noAddressLayout.setOnClickListener(this);
	}

	/**
	 * 点击poi地址
	 */
	private void onPoiChosen(PoiItem data) {
		// Picking a place clears "hide location" both on screen and in the saved preference.
		noAddressCheck.setVisibility(View.GONE);
		KtvPreferences.putBoolean("keyOpusUploadLocationShowTag", true);// poi不为空 打开
		// 返回数据
		EventBus.getDefault().post(new LocationEvent(data));
		finish();
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	public AbsListView getListView() {
		return listView.getRefreshableView();
	}

	/**
	 * 展示小区列表数据
	 */
	private void showAoiList() {
		// Null entries are skipped. Each area becomes a PoiItem with the community code as its id
		// and the name as its title.
		if (!CollectionUtils.isEmpty(aoiList)) {
			ArrayList<PoiItem> list = new ArrayList<PoiItem>();
			for (TangAoiinfo data : aoiList) {
				if (data != null) {
					PoiItem d = new PoiItem();
					d.setId(data.getCommunityCode());
					d.setLongitude(data.getLongitude());
					d.setLatitude(data.getLatitude());
					d.setTitle(data.getTangName());
					// For example, with address "A" and two entries named "A", only the first is
					// selected.
					if (!TextUtils.isEmpty(address) && address.equals(data.getTangName()) && !aoiSelected) {
						d.setSelected(true);
						aoiSelected = true;// 只有一个小区会选中
					}
					list.add(d);
				}
			}
			// setList replaces the adapter contents, so this runs before any search appends.
			poiAdapter.setList(list);
		}
	}

	/**
	 * 搜索附近poi信息
	 */
	private void searchPois() {
		if (!searching) {
			searching = true;
			PoiSearch.Query query = new PoiSearch.Query("", keyword, city);
			query.b(20);// 设置每页最多返回多少条poiitem
			query.a(pageNo);// 设置查询页码
			LatLonPoint point = new LatLonPoint(latitude, longitude);
			PoiSearch poiSearch = new PoiSearch(activity, query);
			poiSearch.setOnPoiSearchListener(this);

			// A circle of radius metres around the given latitude and longitude.
			PoiSearch.SearchBound boundSearch = new PoiSearch.SearchBound(point, radius, true);
			poiSearch.setBound(boundSearch);

			// The result arrives in onPoiSearched through the listener set above.
			poiSearch.b();
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The refresh and loading views are reset for every result, successful or not.
		listView.onRefreshComplete();
		emptyLayout.hideAllView();
		if (rCode == 1000 && result != null && result.b() != null && result.getPois().size() > 0) {// 返回成功
			List<com.amap.api.services.core.PoiItem> list = result.getPois();
			// A page shorter than the 20 set on the query ends load-more. For example, 20 items
			// keep it on and 13 end it.
			listView.loadFinish(list.size() < 20);

			// Pages are counted as they arrive, so the next call asks for the following page.
			pageNo++;
			ArrayList<PoiItem> arrayList = new ArrayList<PoiItem>();

			for (com.amap.api.services.core.PoiItem item : list) {
				String code = item.f();
				LatLonPoint point = item.h();
				// Items without a point are dropped, so a page can add fewer rows than it
				// returned.
				if (point != null) {
					double lon = point.a();
					double lat = point.b();
					String adName = item.g();
					String address = item.i();

					PoiItem poi = new PoiItem(code, lon, lat, adName, address);
					// Same single-selection rule as the area list, sharing the same flag.
					// this.address is the field, while the local address is the item's own.
					if (!TextUtils.isEmpty(this.address) && this.address.equals(adName) && !aoiSelected) {
						poi.setSelected(true);
						aoiSelected = true;// 只有一个小区会选中
					}
					arrayList.add(poi);
				}


			}
			poiAdapter.addData(arrayList);
		} else if (poiAdapter.isEmpty()) {
			// 显示错误信息
			if (LogUtils.isDebug) {
				LogUtils.debug("AddPoiLocationFragment", "onPoiSearched 无结果");
			}
			showLocateError();
		}
		// Cleared for every reply so later searches can run. If a search never calls back, the
		// flag stays set.
		searching = false;
	}

	@Override
	public void onPoiItemSearched(com.amap.api.services.core.PoiItem item, int rCode) {
	}

	public void handleClick(View v) {
		int id = v.getId();
		if (id == R.id.ktv_skin_search_layout) {
			setSearchVisible(true);
		} else if (id == R.id.ktv_location_address_no_show_layout) {
			noAddressCheck.setVisibility(View.VISIBLE);
			KtvPreferences.putBoolean("keyOpusUploadLocationShowTag", false);// 隐藏位置 关闭
			// An empty PoiItem tells the receiver that no location is to be shown.
			EventBus.getDefault().post(new LocationEvent(new PoiItem()));
			finish();
		} else if (id == R.id.ktv_common_title_back) {
			finish();
		} else if (id == R.id.ktv_common_title_bar) {
			long cur = System.currentTimeMillis();
			// Two taps within 1000 ms scroll to the top. Taps at 0 and 600 ms scroll, while taps
			// at 0 and 1500 ms only restart the timing.
			if (cur - lastTitleClickTime < 1000) {
				if (!poiAdapter.isEmpty() && listView != null) {
					listView.setSelection(0);
				}
				lastTitleClickTime = 0;
			} else {
				lastTitleClickTime = cur;
			}
		}
	}

	/**
	 * Used both when locating fails and when a search leaves the list empty.
	 */
	private void showLocateError() {
		emptyLayout.hideAllView();
		emptyLayout.setErrorDrawable(R.drawable.ktv_location_failed);
		emptyLayout.setErrorMessage("定位失败，点击重试");
		emptyLayout.showError();
	}

	private void setSearchVisible(boolean show) {
		if (poiSearcher != null) {
			titleText.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			backButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			listView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			poiSearcher.setSearchMode(show);
		}
	}

	/**
	 * 定位城市再搜索poi
	 */
	private void locateThenSearch() {
		// Locating is started on a new thread, and the outcome is delivered on the main thread,
		// where the search is started.
		Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(final Subscriber<? super String> subscriber) {
				if (locationHelper == null) {
					locationHelper = LbsLocator.getInstance(activity);
				}
				locationHelper.setListener(new ListenerCallbackHolder.LocationListener() {

					@Override
					public void onLocated(ListenerCallbackHolder.LocationResult moduleLocation, int relayCode) {
						// The fields are updated before emitting, so onNext passes the new values
						// to the delegate and the search.
						city = moduleLocation.city;
						latitude = moduleLocation.latitude;
						longitude = moduleLocation.longitude;
						subscriber.onNext(moduleLocation.city);
						subscriber.onCompleted();
					}

					@Override
					public void onLocateFailed(int locationCode) {
						// A failure emits null, which onNext turns into the error view.
						subscriber.onNext(null);
						subscriber.onCompleted();
					}
				});

				locationHelper.locate(LocationInfo.create("KtvAddPoiLocation"));
			}
		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(String cityName) {
						// Only the city name is tested; the coordinates are used as they were
						// returned.
						if (!TextUtils.isEmpty(cityName)) {
							poiSearcher.setSearchArgs(city, keyword, longitude, latitude, radius);
							searchPois();
						} else {
							showLocateError();
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DeviceUtils.hideSoftInput(activity);
		// Clears the listener set in locateThenSearch so the locator stops calling into this
		// fragment once its views are gone. This is skipped if locating never started.
		if(locationHelper!=null){
			LbsLocator.getInstance(activity).setListener((ListenerCallbackHolder.LocationListener)null);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Closing the fragment also closes its hosting activity, so every call to finish leaves
		// the screen.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
			// 统计异常不影响点击
		}
		handleClick(v);
	}
}
