/*
 * Hosts the nearby tabs, gets the device's location, turns the located city name into a city code,
 * and then tells each live child tab to refresh. onViewCreated reads the page type from the
 * arguments and sets up the title bar. It then installs one location listener on the LbsLocator
 * instance and starts locating. A fix, or the IP-city fallback, goes through locateCity, which
 * matches the name against the server province list before notifying the children. If both fail,
 * the error code goes to the children. The locationReceived flag stops resume callbacks from
 * locating again once a result has arrived.
 */
package com.zaltatro.ktv.android.nearby.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.entity.GetIpInfo;
import com.zaltatro.ktv.android.common.helper.ConfigSwitches;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Map;

/**
 * 地图主页面
 */

public class LBSNearbyMainFragment extends KtvSwipeFragmentContainer{

	private final String tag = "LBSNearbyMainFragment";

	private LbsLocator locationHelper;
	
	/** 收到定位*/
	private boolean locationReceived;
	
	/**
	 * Page type from the key_pageType argument. 0 shows the tab bar titled 附近, 1 hides it titled
	 * 地盘, and 2 hides it titled 附近的人. Any other value leaves the title unset.
	 */
	private int pageType3 = 0;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_lbs_fragment, null);
	}
	@Override
	public void initArguments(Bundle bundle) {
		setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_lbs_fragment);
		// Only types 0 and 2 add the people tab, so type 1 gets no tab from this method.
		if(pageType3==2 || pageType3==0){
			addTabFragment("人", LBSNearbyPeopleFragment.class);
		}
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.debug(tag, "onCreateView " + this);
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("key_pageType")){
			// Read before super.onViewCreated so that any base-class setup in that call already
			// sees the page type.
			pageType3 = bundle.getInt("key_pageType", 0);
		}
		super.onViewCreated(view, savedInstanceState);
		
		initTitleBar(view);
		
		initLocation();
		startLocation();
	}
	
	private void initTitleBar(View view){
		if(pageType3 == 1){
			getTitleBar().setTitle("地盘");
			getSwipeDelegate2().getKtvTabView().setVisibility(View.GONE);
		}else if(pageType3 == 2){
			getTitleBar().setTitle("附近的人");
			getSwipeDelegate2().getKtvTabView().setVisibility(View.GONE);
		}else if (pageType3 == 0){
			getTitleBar().setTitle("附近");
			getSwipeDelegate2().getKtvTabView().setVisibility(View.VISIBLE);
		}

		getTitleBar().refreshSkin();
		// currentTabIndex comes from the container base class.
		setCurrentTab(currentTabIndex);
	}


	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtils.debug(tag, "onActivityCreated " + this);
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		LogUtils.debug(tag, "onFragmentFirstStart " + this);
	}
	
	@Override
	public boolean hasKtvMiniBar() {
		return true;
	}
	
	private ListenerCallbackHolder.LocationListener locationListener = null;
	
	
	/**
	 * 初始化定位
	 */
	private void initLocation(){
		locationHelper = LbsLocator.getInstance(activity);
		// Automatic locating is turned off while this page drives the locator itself;
		// onDestroyView turns it back on.
		locationHelper.setAutoLocate(false);
		locationListener = new ListenerCallbackHolder.LocationListener() {
			@Override
			public void onLocateFailed(int errorCode) {
				LogUtils.debug(tag, "LbsTask.onError");
				// 定位失败时尝试使用IP所在城市
				if(ConfigSwitches.isFeatureFiEnabled() && ActionLogHelper.isLocationEnabled(KGCommonApplication.getContext()) && locationHelper.getIpCityInfo() != null){
					// Setting the flag here counts the IP fallback as a real fix, so resumes will
					// not retry locating.
					locationReceived = true;
					GetIpInfo ipInfo = locationHelper.getIpCityInfo();
					locateCity(ipInfo.city);
				}else{
					locationReceived = false;
					dispatchError(errorCode);
					UmsAgent.trackEvent(activity, "ktv_click_homepage_nolocation");
					if(locationHelper.isLocationAvailable()){
						UmsAgent.trackEventWithValue(activity, "ktv_click_lbs_allow", "1");
					}else{
						UmsAgent.trackEventWithValue(activity, "ktv_click_lbs_allow", "2");
					}
				}
			}
			
			@Override
			public void onLocated(ListenerCallbackHolder.LocationResult result, int locationType) {
				LogUtils.debug(tag, "LbsTask.onReceive");
				locationReceived = true;
				// A null result still sets locationReceived, but no city lookup runs and the
				// children are not notified.
				if(result!=null){
					locateCity(result.city);
				}
			}
		};
		locationHelper.setListener(locationListener);
	}
	
	public void startLocation() {
		if(locationHelper != null){
			// The listener is set again because another caller of the same LbsLocator instance may
			// have replaced it; onDestroyView's identity check relies on this.
			locationHelper.setListener(locationListener);
			locationHelper.locate(LocationInfo.create("KtvNearby"));
		}
	}
	
	private void stopChildFragments(){
		for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
			// The cast assumes every tab is an LBSNearbyBaseFragment; any other tab type throws
			// ClassCastException. Children that are null or not alive are skipped.
			LBSNearbyBaseFragment fragment = (LBSNearbyBaseFragment)entry.getValue();
			if(fragment != null && fragment.isAlive()){
				fragment.onLocationUpdated();
			}
		}
	}
	
	private void dispatchError(int errorCode) {
		for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
			LBSNearbyBaseFragment fragment = (LBSNearbyBaseFragment)entry.getValue();
			if(fragment != null && fragment.isAlive()){
				// Each live child gets the raw locator error code.
				fragment.onLoadResult(errorCode);
			}
		}
	}

	/**
	 * 定位到当前城市
	 */
	 public void locateCity(final String cityName){
		 // Stops at the first city whose name equals cityName exactly; TextUtils.equals treats two
		 // nulls as equal. On a match the locator gets that city's code. Every path, including a
		 // failed request, an empty list or no match, ends by notifying the live children, so they
		 // are never left waiting.
		 ProvinceListProtocol protocol = new ProvinceListProtocol(activity);
		 protocol.loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {
			 
			@Override
			public void onSuccess(SLBSProvince provinces) {
				if(provinces != null && !CollectionUtils.isEmpty(provinces.getProvinceList())){
					boolean isMatch = false;
					for(LBSProvince province : provinces.getProvinceList()){
						for(LBSCity city : province.getCityinfo()){
							if(TextUtils.equals(cityName, city.getCityName())){
								isMatch = true;
								LbsLocator.getInstance(activity).setLocationMode(city.getCityCode());
								break;
							}
						}
						if(isMatch){
							break;
						}
					}
					if(isMatch){
						stopChildFragments();
					}else{
						stopChildFragments();
					}
				}else{
					stopChildFragments();
				}
			}
			
			@Override
			public void onFailure(int errorCode, String message, ProtocolError error) {
				stopChildFragments();
			}
		});
	 }
	 
	 @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the locating flag and restores automatic locating, which initLocation turned off.
		locationHelper.locating = false;
		locationHelper.setAutoLocate(true);
		// The listener is cleared only if it is still the registered one, so a listener set later
		// by another page is not removed.
		if(LbsLocator.getInstance(activity).getLocationCallback() == locationListener){
			locationHelper.setListener(null);
		}
	}

	 private void resumeLocation(){
	 	if(locationHelper != null){
			// Unlike startLocation, nothing is requested when location is unavailable, and the
			// request is tagged DynamicNearby instead of KtvNearby.
			boolean locationEnable = locationHelper.isLocationAvailable();
			LogUtils.debug(tag, "onResume locationEnable:" + locationEnable);
			if (locationEnable) {
				locationHelper.setListener(locationListener);
				locationHelper.locate(LocationInfo.create("DynamicNearby"));
			}
		}
	 }

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		LogUtils.debug(tag, "onFragmentResume");
		if(!locationReceived){
			resumeLocation();
		}
	}
	
	private boolean firstResume = true;
	
	@Override
	public void onResume() {
		super.onResume();
		// The first onResume is skipped because onViewCreated has just started locating.
		if(firstResume){
			firstResume = false;
			return;
		}
		// paused is kept by the base class; a resume while it is still set does not retry
		// locating.
		if(!paused){
			if(!locationReceived){
				resumeLocation();
			}
		}
	}
	
	@Override
	public boolean hasMenu() {
		return false;
	}
	
	@Override
	public boolean canSlide() {
		return false;
	}
}
