/*
 * Obtains the device's city and coordinates through a location dispatcher and falls back to a
 * saved history in SharedPreferences. locate() checks permission, starts an IP-based city lookup
 * when none is cached, builds a one-shot dispatcher and listener, and requests a fix. The listener
 * routes success to handleLocation and failure to handleFailure, then destroys the client, so the
 * next locate() builds a fresh one. Successful fixes update the fields, are saved as history and
 * are passed to the registered callback. IP city info is stored as Base64 JSON and reloaded in the
 * constructor.
 */
package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.BaseLocationListener;
import com.zaltatro.common.location.LocationDispatcher;
import com.zaltatro.common.location.LocationEvent;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.location.LocationOptions;
import com.zaltatro.common.location.LocationUploader;
import com.zaltatro.common.location.impl.DefaultLocationDispatcher;
import com.zaltatro.common.location.impl.DefaultLocationOptions;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.entity.GetIpInfo;
import com.zaltatro.ktv.android.common.ipinfo.IpInfoRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class LbsLocator
{
    private static volatile LbsLocator instance = null;
    private static final Object lock = new Object();
    private LocationOptions locationOptions;
    private LocationDispatcher mapClient;
    private BaseLocationListener mapListener;
    
    private Context context;
    /**
     * Backed by the "lbs_history" file, which holds the last fix and the IP city info.
     */
    private static SharedPreferences historyPrefs;
    private ListenerCallbackHolder.LocationListener locationCallback;
    
    /**
     * Set true by any successful result, including a replayed history fix.
     */
    private boolean located = false;
    private int locationMode = 0;
    /**
     * Loc type of the last dispatcher result; it is passed to onLocated, so a history replay
     * reports the failing code.
     */
    private int resultCode;
    private float latitude = 0f;//纬度
    private float longitude = 0f;//经度
    private String cityName;
    private String cityCode;
    /**
     * Cleared when a result or failure is handled.
     */
    public boolean locating = false;
    /**
     * Copied into the default options, and decides whether a failure falls back to the saved fix.
     */
    public boolean autoLocate = true;
    /**
     * Filled from the network lookup or from history at construction.
     */
    private GetIpInfo ipCityInfo;
    private Gson gson = new Gson();

    /**
     * Double-checked locking; the application context is kept, and the first caller's context is
     * the one used.
     */
    public static LbsLocator getInstance(Context context)
    {
       if(instance==null)
       {
           synchronized (lock)
           {
               if (instance == null)
               {
                   instance = new LbsLocator(context.getApplicationContext());
               }
           }
       }
       return instance;
    }
    private LbsLocator(Context context)
    {
        super();
        this.context = context;
        historyPrefs = context.getSharedPreferences("lbs_history", Context.MODE_PRIVATE);
        loadHistoryIpCityInfo();
    }

    public void setAutoLocate(boolean autoLocate)
    {
        this.autoLocate = autoLocate;
        // Passes the change on to options that are already in use.
        if (locationOptions != null) {
            locationOptions.setAutoLocate(this.autoLocate);
        }
    }

    public void locate(LocationInfo info)
    {
        locate(null, info);
    }

    /**
     * 定位入口
     *
     * @param locationOptions 定位参数设置
     * @param info 定位信息
     */
    public void locate(LocationOptions locationOptions, LocationInfo info)
    {
        // Without permission, no request is made; the callback gets code 12 and a failed rate is
        // reported.
        if (ActionLogHelper.hasLocationPermission(context))
        {
            // The IP lookup runs only when nothing is cached, including a value restored from
            // history.
            if (ipCityInfo == null) {
                requestIpCityInfo();
            }
            // Builds a client only when none exists, so the options passed here are ignored while
            // a request is still pending.
            initClient(locationOptions);
            LocationApmStats.resetLocationTime();
            if (mapClient != null)
            {
                // Results arrive on the calling thread's Looper; Looper.myLooper() is null on a
                // thread without one.
                mapClient.requestLocation(info, this.locationOptions, mapListener, Looper.myLooper());
            }
        } else {
            if (locationCallback != null)
            {
                locationCallback.onLocateFailed(12);
            }
            LocationApmStats.reportLocationRate(false, false, null);
        }
    }

    public boolean isLocationAvailable()
    {
        return ActionLogHelper.isLocationEnabled(context);
    }

    /**
     * isHistory is true for replayed fixes, so they are not written back to history.
     */
    private void handleLocation(LocationEvent locationEvent, boolean isHistory)
    {
    	located = true;
    	locating = false;
    	
    	KtvPreferences.putLong("key_location_time", System.currentTimeMillis());
    	ListenerCallbackHolder.LocationResult result = new ListenerCallbackHolder.LocationResult();				
		KtvLog.debug("LBSTask", "onLocatedSuccess:"+locationEvent+" city:"+locationEvent.getCity()+" citycode:"+locationEvent.getCityCode());

		
		result.city = locationEvent.getCity();
		result.latitude = locationEvent.getLatitude();
		result.longitude = locationEvent.getLongitude();
		result.address = locationEvent.getAddress();
		result.cityCode = locationEvent.getCityCode();
		
		latitude = (float) locationEvent.getLatitude();
		longitude = (float) locationEvent.getLongitude();
		cityName = locationEvent.getCity();
		cityCode = locationEvent.getCityCode();
		// A city code that is not numeric gives mode 0.
		setLocationMode(FormatUtil.parseInt(locationEvent.getCityCode(), 0));
        // Only the cityName field falls back to the saved city; result.city keeps the empty value.
        if (TextUtils.isEmpty(cityName)) {
            cityName = historyPrefs.getString("lbs_history_city", "");
        }
		if (!isHistory) {
		    saveHistory(result, locationEvent.getLocType());
        }
		// Unlike the listener path, this call does not check locationCallback for null.
		locationCallback.onLocated(result, resultCode);
    }

    private void handleFailure(int resultCode) {
        KtvLog.debug("lbs", "resultCode:" + resultCode);

        //auto 使用缓存值
        if (autoLocate)
        {
            // Replays the saved fix as a success when one exists; otherwise the failure is
            // reported.
            LocationEvent locationEvent = loadHistoryLocation();
            if (locationEvent != null)
            {
                handleLocation(locationEvent, true);
                return;
            }
        }
        locating = false;
        located = false;
        locationCallback.onLocateFailed(resultCode);
    }

    private void saveHistory(ListenerCallbackHolder.LocationResult result, int locType) {
        SharedPreferences.Editor edit = historyPrefs.edit();
        edit.putFloat("lbs_history_longitude", (float)result.longitude);
        edit.putFloat("lbs_history_latitude", (float)result.latitude);
        // Key "lbs_his" holds the loc type of the saved fix.
        edit.putInt("lbs_his", locType);
        edit.putString("lbs_history_city", result.city);
        edit.putString("lbs_history_citycode", result.cityCode);
        edit.apply();
    }

  
    /**
     * 读取历史位置信息
     * @Title: loadHistoryLocation 
     */
    private LocationEvent loadHistoryLocation()
    {
    	// -99999 marks a missing value, and a fix is rebuilt only when both coordinates were
    	// saved.
    	float dlat = historyPrefs.getFloat("lbs_history_latitude", -99999);
		float dlong = historyPrefs.getFloat("lbs_history_longitude", -99999);
		// The default city is used when coordinates exist but no city string was stored.
		String city = historyPrefs.getString("lbs_history_city", "北京");
        String citycode = historyPrefs.getString("lbs_history_citycode", "");
        int locType = historyPrefs.getInt("lbs_his", -99999);

		if (dlat != -99999 && dlong != -99999) {
		    LocationEvent info = new LocationEvent();
		    info.setLatitude(dlat);
            info.setLongitude(dlong);
			info.setLocType(locType);
            info.setCity(city);
            info.setCityCode(citycode);
			return info;
		} else {
			return null;
		}
    }

	public void setListener(ListenerCallbackHolder.LocationListener listener)
    {
        this.locationCallback = listener;
    }
    
    public ListenerCallbackHolder.LocationListener getLocationCallback()
    {
    	return locationCallback;
    }
    
    public boolean isLocated() {
		return located;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}
	
	public int getLocationMode() {
		return locationMode;
	}

	public void setLocationMode(int locationMode) {
		this.locationMode = locationMode;
	}
	
	/**
	 * 定位到的城市编码；还没定位过时取上次保存的，都没有时为空
	 */
	public String getCityCode()
	{
		return TextUtils.isEmpty(cityCode) ? historyPrefs.getString("lbs_history_citycode", "") : cityCode;
	}

	public String getCityName()
    {
        return cityName;
    }
	
	/**
     * 销毁地图SDK
     */
    private void destroyMapClient()
    {
    	KtvLog.debug("LBSTask", "destroyMapClient");
        if (mapClient != null) {
            mapClient.removeListener(mapListener);
            mapClient = null;
        }
        if(locationOptions!=null){
        	locationOptions = null;
        }
    }

    private void initClient(LocationOptions locationOptions)
    {
        if (mapClient == null)
        {
            mapClient = new DefaultLocationDispatcher(context);
            if (locationOptions != null)
            {
            	this.locationOptions = locationOptions;
            }else{
            	 this.locationOptions = new DefaultLocationOptions();
                 // Default options: a 10-second timeout, mode 3, auto-locate from the field, an
                 // address lookup, and no GPS.
                 this.locationOptions.setTimeout(10000L);
                 this.locationOptions.setMode(3);
                 this.locationOptions.setAutoLocate(autoLocate);
                 this.locationOptions.setNeedAddress(true);
                 this.locationOptions.setOpenGps(false);
                 this.locationOptions.setNeedDescription(false);
            }
            mapListener = new BaseLocationListener()
            {
                @Override
                public void onLocationChanged(LocationEvent location) {
                	if(locationCallback !=null){
                		resultCode = location.getLocType();
                		// Loc type 0 is handled as success; any other value goes to handleFailure.
                		if (resultCode == 0) {                                   
                            // city 为空，就使用缓存，如果缓存也为空，就留空.
                            if (TextUtils.isEmpty(location.getCity()) && mapClient != null) {
                                LocationEvent cacheLocation = mapClient.getLastLocation();
                                if (cacheLocation != null && !TextUtils.isEmpty(cacheLocation.getCity())) {
                                    location = cacheLocation;
                                }
                            }
                            handleLocation(location, false);
                            LocationUploader.upload(location.getLongitude(), location.getLatitude(), location.getProvince(), location.getDistrict(), location.getCity());
                            LocationApmStats.finishLocationTime();
                        } else {                             
                            handleFailure(resultCode);
                            LocationApmStats.reportLocationRate(true, ActionLogHelper.hasLocationPermission(context), location);
                        }
  
                	}
                	
                	// Runs after every callback, even with no listener set, so each client serves
                	// a single request.
                	destroyMapClient();
                }
            };
        }
    }

    public void requestIpCityInfo() {
        // Controlled by a config switch; the request is asynchronous.
        if (ConfigSwitches.isLocationCityInfoEnabled()) {
            IpInfoRequest request = new IpInfoRequest(context);
            request.requestIpInfo(new ResponseListener<GetIpInfo>() {
                @Override
                public void onSuccess(GetIpInfo info) {
                    // A reply is kept only when it has a non-empty gdCode, and its city and
                    // province are normalized before saving.
                    if (info != null && !TextUtils.isEmpty(info.gdCode)) {
                        ipCityInfo = new GetIpInfo();
                        ipCityInfo.city = normalizeCity(info.city);
                        ipCityInfo.provice = normalizeProvince(info.provice);
                        ipCityInfo.gdCode = info.gdCode;
                        ipCityInfo.ip = info.ip;
                        saveIpCityInfo(ipCityInfo);
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("LBSTask", "requestIpCityInfo success: " + ipCityInfo.toString());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError protocolError) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("LBSTask", "requestIpCityInfo fail: " + code + " msg: " + msg);
                    }
                }
            });
        }
    }

    public GetIpInfo getIpCityInfo() {
        // Returns null while the switch is off, even if info is cached.
        return ConfigSwitches.isLocationCityInfoEnabled() ? ipCityInfo : null;
    }

    public String getGdCode() {
        GetIpInfo ipCityInfo = getIpCityInfo();
        return ipCityInfo != null ? ipCityInfo.gdCode : "";
    }

    private void saveIpCityInfo(GetIpInfo ipInfo) {
        SharedPreferences.Editor edit = historyPrefs.edit();
        // Stored Base64-encoded, which loadHistoryIpCityInfo reverses.
        edit.putString("lbs_history_ip_city_info", Base64.encodeToString(gson.toJson(ipInfo).getBytes(), Base64.NO_WRAP));
        edit.apply();
    }

    private void loadHistoryIpCityInfo() {
        String res = historyPrefs.getString("lbs_history_ip_city_info", "");
        // Any decode or parse error is swallowed, which leaves ipCityInfo as it was.
        if (!TextUtils.isEmpty(res)) {
            try {
                byte[] decryptBase64 = Base64.decode(res, Base64.NO_WRAP);
                String py =  new String(decryptBase64);
                ipCityInfo = gson.fromJson(py, GetIpInfo.class);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("LBSTask", "initHistoryIpCityInfo: " + ipCityInfo.toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps names containing the Hong Kong or Macau names to their full administrative names and
     * appends "市" otherwise, so "杭州" becomes "杭州市".
     */
    public String normalizeCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        if (city.contains("香港")) {
            return "香港特别行政区";
        }
        if (city.contains("澳门")) {
            return "澳门特别行政区";
        }
        if (!city.contains("市")) {
            return city + "市";
        }
        return city;
    }

    /**
     * Municipalities go through normalizeCity, so "北京" becomes "北京市". Autonomous regions are
     * expanded to their full names, and any other name without "省" gets it appended, so "浙江"
     * becomes "浙江省".
     */
    public String normalizeProvince(String province) {
        if (TextUtils.isEmpty(province)) {
            return "";
        }
        if (isMunicipality(province)) {
            return normalizeCity(province);
        }
        String fullName = province;
        if (fullName.contains("新疆")) {
            fullName = "新疆维吾尔自治区";
        } else if (fullName.contains("广西")) {
            fullName = "广西壮族自治区";
        } else if (fullName.contains("宁夏")) {
            fullName = "宁夏回族自治区";
        } else if (fullName.contains("内蒙古")) {
            fullName = "内蒙古自治区";
        } else if (fullName.contains("西藏")) {
            fullName = "西藏自治区";
        } else if (!fullName.contains("省")) {
            fullName = fullName + "省";
        }
        return fullName;
    }

    /**
     * Also matches Hong Kong and Macau, which normalizeCity then expands.
     */
    private boolean isMunicipality(String province) {
        if (TextUtils.isEmpty(province)) {
            return false;
        }
        return province.contains("天津")
                || province.contains("北京")
                || province.contains("上海")
                || province.contains("重庆")
                || province.contains("香港")
                || province.contains("澳门");
    }
}
