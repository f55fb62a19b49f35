/*
 * Obtains the device location, resolves it to a city from the server's province list, and posts
 * each outcome through EventBus: coordinates, an error code or zero, the current city name, and
 * the matched city code and name. requestLocation and a Toggle event go through
 * checkAndRequestLocation, which checks permission and either starts locating or posts a result
 * without locating. Locator callbacks run on the delegate's handler and pass a city name to
 * selectCity, which stores the match, posts it and calls uploadLocationInfo. The locating,
 * resolving and locationFailed flags are shared by these callbacks, and requests are ignored while
 * the delegate is paused.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder.LocationListener;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder.LocationResult;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ConfigSwitches;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.android.kingpk.event.LocationNotifyEvent;
import com.zaltatro.ktv.android.kingpk.event2.StatusTextEvent;
import com.zaltatro.ktv.android.kingpk.request.InitRecommendInfoProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkByCityProtocol;
import com.zaltatro.ktv.android.nearby.util.CoordinateUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.avatar.KtvJumpHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LocationDelegate extends KtvBaseDelegate {
    /**
     * Cleared by the first request that lacks permission, or by disableFirstRequest; while it is
     * set, that request posts LocationNotifyEvent(0) instead of asking.
     */
    private boolean firstRequest = true;
    /**
     * Public and volatile; set false when a locate call starts and back to true by its outcome and
     * by the non-locating branches.
     */
    public volatile boolean resolving = true;

    private int cityCode;
    private String cityName;
    private LbsLocator locator;
    private double longitude;
    private double latitude;
    /**
     * Set after the paused and fragment checks, and cleared when a result, refusal or skip
     * arrives.
     */
    private volatile boolean locating;
    private boolean locationFailed = false;
    private boolean cityLookupEnabled = true;
    private boolean fetchKingPkInfo; // 是否请求kpk信息
    private boolean reportLocation; // 是否上报定位

    /**
     * Static, so it is shared by all instances for the life of the process; it lets at most one
     * permission prompt come from calls made with once.
     */
    private static boolean hasRequestedPermission;

    public LocationDelegate(KtvBaseFragment fragment, boolean cityLookupEnabled, boolean fetchKingPkInfo, boolean reportLocation) {
        super(fragment);
        this.cityLookupEnabled = cityLookupEnabled;
        this.fetchKingPkInfo = fetchKingPkInfo;
        this.reportLocation = reportLocation;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isLocating() {
        return locating;
    }

    public boolean isLocationFailed() {
        return locationFailed;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // cityCode stays 0 until selectCity finds a match.
        if (cityCode > 0) uploadLocationInfo(); //已匹配到城市才上报
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LogUtils.isDebug())
            LogUtils.debug("xyz DougeLocationDelegate onFragmentResume");
    }


    /**
     * Reads the inherited alive flag; locator callbacks are dropped once it is false.
     */
    private boolean isFragmentAlive() {
        return alive;
    }

    public void onEventMainThread(com.zaltatro.ktv.android.events.Toggle toggle) {
        if (toggle == null) return;

        // Only an enabled toggle starts a request, always non-GPS and without the once limit.
        if (toggle.enabled) {
            requestLocation(false);
        }
    }

    public void requestLocation(boolean gps) {
        checkAndRequestLocation(gps, false);
    }

    public void checkAndRequestLocation(final boolean gps, final boolean once) {
        if (LogUtils.isDebug())
            LogUtils.debug("xyz DougeLocationDelegate isPause:" + paused);
        // Returns before touching any flag, so a paused call leaves locating unchanged.
        if (paused) return;

        if (getFragment() == null) return;
        locating = true;
        // the lbs module readied its location SDK here (AppUtil.prepare()); LbsLocator readies its client itself on locate()
        if (PermissionRequester.hasLocationPermission(getFragment())) {
            startLocating();
        } else {
            LogUtils.debug("jump", "checkLocationPermission 1");
            // When this state equals 1, no prompt is shown: the delegate is marked failed on the
            // handler, and the current city name is posted, which may still be null.
            if (KtvJumpHelper.getRecordParamState() == 1) {
                LogUtils.debug("jump", "checkLocationPermission 2");
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        resolving = true;
                        locating = false;
                        locationFailed = true;
                        postCityName();
                    }
                });
                return;
            }

            // With once, only the first such call across all instances goes on; later ones just
            // clear locating.
            if (once) {
                if (hasRequestedPermission) {
                    locating = false;
                    return;
                }

                hasRequestedPermission = true;
            }

            if (firstRequest) {
                // 首次申请权限不弹框
                firstRequest = false;
                // Posts a zero event without marking locationFailed, unlike the first rational
                // listener below.
                resolving = true;
                locating = false;
                EventBus.getDefault().post(new LocationNotifyEvent(0));
                return;
            }
            // Both actions start locating. The first listener marks failure and posts zero, the
            // second posts zero without marking failure, and gps is passed through to the
            // requester.
            PermissionRequester.requestLocationPermission(getFragment(), new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    startLocating();
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    startLocating();
                }
            }, new KGCommonRational.OnPermissionListener() {
                @Override
                public void callback() {
                    locationFailed = true;
                    resolving = true;
                    locating = false;
                    EventBus.getDefault().post(new LocationNotifyEvent(0));
                }
            }, new KGCommonRational.OnPermissionListener() {
                @Override
                public void callback() {
                    resolving = true;
                    locating = false;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("xyz onDismissRequest");
                    }
                    EventBus.getDefault().post(new LocationNotifyEvent(0));
                }
            }, "KingPkMainFragment", gps);
        }
    }

    private void startLocating() {
        // The locator is fetched once per delegate and kept, with auto-locate turned on at that
        // point.
        if (locator == null) {
            locator = LbsLocator.getInstance(activity);
            locator.setAutoLocate(true);
        }
        LocationListener ls = new LocationListener() {

            @Override
            public void onLocated(final LocationResult loc, int code) {
                // Callbacks that arrive after the fragment is gone are dropped; otherwise state is
                // updated inside a Runnable on the delegate's handler.
                if (!isFragmentAlive()) return;

                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Coordinates are read from the locator rather than from loc, passed
                        // through round with 6, and posted before the city is resolved.
                        latitude = CoordinateUtils.round(locator.getLatitude(), 6);
                        longitude = CoordinateUtils.round(locator.getLongitude(), 6);
                        EventBus.getDefault().post(new LocationNotifyEvent(longitude, latitude));
                        resolving = true;
                        locating = false;

                        if (LogUtils.isDebug())
                            LogUtils.debug("xyz \u5b9a\u4f4d\u6210\u529f city:" + loc.city);
                        // An empty city falls back to the name in PkConfigStore, which selectCity
                        // writes on each match.
                        if (StringUtils.isEmpty(loc.city)) {
                            loc.city = PkConfigStore.getInstance().getLbsCityName();
                        }
                        if (!TextUtils.isEmpty(loc.city)) {
                            locationFailed = false;
                            // Code 0 means the match relies on the names, unless some listed city
                            // itself has code 0.
                            selectCity(0, loc.city);
                        } else {
                            // With no name at all, the current city name is posted, which is null
                            // if nothing was matched before.
                            locationFailed = true;
                            postCityName();
                        }
                    }
                });

            }

            @Override
            public void onLocateFailed(final int rslt) {
                if (!isFragmentAlive()) return;
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        resolving = true;
                        locating = false;
                        // 失败就用ip信息
                        if (ConfigSwitches.isLocationUseCityInfoEnabled() && ActionLogHelper.isLocationEnabled(KGCommonApplication.getContext()) && locator != null && locator.getIpCityInfo() != null) {
                            latitude = 0;
                            longitude = 0;
                            EventBus.getDefault().post(new LocationNotifyEvent(longitude, latitude));
                            locationFailed = false;
                            selectCity(0, locator.getIpCityInfo().city);
                        } else {
                            // Otherwise the locator's result code is posted, then the current city
                            // name.
                            locationFailed = true;
                            EventBus.getDefault().post(new LocationNotifyEvent(rslt));
                            postCityName();
                        }

                    }
                });
            }
        };
        // Cleared just before locating, and each locate outcome that reaches the handler sets it
        // back to true.
        resolving = false;
        locator.setListener(ls);
        locator.locate(LocationInfo.create("KingPkMainFragment"));
    }

    private void selectCity(final int cityCode, final String cityName) {
        // With lookup disabled, a located name is dropped: no city name is posted and nothing is
        // uploaded from this path.
        if (!cityLookupEnabled) {
            return;
        }
        ProvinceListProtocol provinceListProtocol = new ProvinceListProtocol(activity);
        provinceListProtocol.loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {
            @Override
            public void onSuccess(SLBSProvince provinces) {
                // A null or empty province list ends the lookup without posting anything.
                if (provinces == null || CollectionUtils.isEmpty(provinces.getProvinceList())) {
                    return;
                }

                for (LBSProvince province : provinces.getProvinceList()) {
                    for (LBSCity city : province.getCityinfo()) {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("xyz \u67e5\u627e:" + cityName + " city.getCityName():" + city.getCityName() + " city.getViewCityName():" + city.getViewCityName() + " cityName:" + cityName);
                        }
                        // Skips a city unless its code or either of its names matches, and the
                        // first match wins. For example, when called with 0 and 'A', a city whose
                        // view name is 'A' matches, and its code and view name are stored.
                        if (city.getCityCode() != cityCode && !city.getCityName().equals(cityName) && !city.getViewCityName().equals(cityName)) {
                            continue;
                        }

                        LocationDelegate.this.cityCode = city.getCityCode();
                        LocationDelegate.this.cityName = city.getViewCityName();
                        // The stored name is the name that was looked up, not the view name;
                        // onLocated reuses it when the locator gives no city.
                        PkConfigStore.getInstance().setLbsCityName(cityName);
                        postCityName();
                        // 上报数据
                        uploadLocationInfo();

                        if (LogUtils.isDebug()) {
                            LogUtils.debug("xyz mCityCode:" + LocationDelegate.this.cityCode + " mCityName:" + LocationDelegate.this.cityName);
                        }
                        // Posted after the city name event and after the uploads have been
                        // started.
                        EventBus.getDefault().post(new StatusTextEvent(LocationDelegate.this.cityCode, LocationDelegate.this.cityName));
                        return;
                    }
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("xyz \u672a\u627e\u5230 setCityInfo");
                }
                // With no match, the previous city name, or null, is posted.
                postCityName();
            }

            @Override
            public void onFailure(int errorCode, String message, ProtocolError error) {

            }
        });
    }

    /**
     * Posts whatever cityName currently holds, including null before any match.
     */
    private void postCityName() {
        EventBus.getDefault().post(new LocationNotifyEvent(cityName));
    }

    private void uploadLocationInfo() {
        // Only a signed-in user with a positive ID uploads anything; the two requests below are
        // independent, each governed by its flag.
        if (com.zaltatro.ktv.android.common.device.GlobalUser.getUserId() <= 0) {
            return;
        }

        if (reportLocation) {
            InitRecommendInfoProtocol protocol1 = new InitRecommendInfoProtocol(activity);
            // After the IP fallback, the coordinates sent here are 0, 0.
            protocol1.fetchRecommendInfo(cityName, longitude, latitude, new InitRecommendInfoProtocol.Callback2() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onFailure(int errorCode, String message, ProtocolError error) {

                }
            });
        }

        if (fetchKingPkInfo) {
            KingPkByCityProtocol protocol = new KingPkByCityProtocol(activity);
            // Uses the code stored by the latest match.
            protocol.requestKingPkByCity(cityCode, new KingPkByCityProtocol.KingPkByCityCallback() {
                @Override
                public void onSuccess(KingPkInfo info) {

                }

                @Override
                public void onFailure(int errorCode, String message, ProtocolError error) {

                }
            });
        }
    }

    /**
     * Skips the silent first pass, so a later request without permission can prompt right away.
     */
    public void disableFirstRequest() {
        firstRequest = false;
    }
}
