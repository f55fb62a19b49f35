/*
 * Runs a reverse-geocode query for a latitude and longitude and reports a city and district value
 * plus a coordinate through a single LocationCallback. A config flag, read once per request,
 * decides whether those values come from the first POI's names or the address, or from the
 * region's city codes. Each new request cancels the previous subscription, so only the latest
 * result reaches the callback. Results are delivered on the main thread, and the parsed adcode is
 * also left in the public cityCode field.
 */
package com.zaltatro.ktv.avatar;

import android.app.Activity;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.location.RegeocodeQuery.RefeocodeBean;
import com.zaltatro.common.location.RegeocodeQuery.RegeocodeQueryProtocol;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 同城位置解析器：对经纬度做逆地址解析，并把解析出的位置信息回调给调用方。
 */
public class LocationResolver {
    /**
     * Holds the adcode parsed from the last successful response, falling back to 110100, and keeps
     * that value until a later response replaces it.
     */
    public int cityCode = 110100;

    /**
     * Both methods are called on the main thread because the query is observed there.
     */
    public interface LocationCallback {
        void onResolveSuccess(String areaCode, String districtCode, LatLng latLng);

        void onResolveFailed();
    }

    protected Activity activity;
    /**
     * Holds the in-flight query so cancelResolve and the next resolveLocation can unsubscribe from
     * it.
     */
    private Subscription subscription;
    private LocationCallback callback;
    /**
     * cityName and districtName persist across requests. A config value other than 0 or 1 leaves
     * them unchanged, so the callback receives the previous request's names, or null on the first
     * request.
     */
    private String cityName;
    private String districtName;

    public LocationResolver(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * 取消逆地址解析
     */
    public void cancelResolve() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * 触发逆地址解析；回调内容由配置项决定：为 0 时取 POI（或地址）信息，为 1 时取城市编码信息。
     */
    public void resolveLocation(double latitude, double longitude) {
        // Without a callback no query is started at all, so setCallback must come first.
        if (callback == null) {
            return;
        }
        // Read once before the query, so a config change during the request does not switch modes
        // for this response.
        final int districtCityGaodeIdIsTowncode = MainConfigManager.getInstance().getInt(KtvConfigKeys.neighborTangGaodeIdIsTowncode, 0);
        // Drops any earlier request so an older, slower response cannot overwrite the newer one.
        cancelResolve();
        // The query runs on the io scheduler and is observed on the Android main thread. The
        // options string asks for short address formatting, a 2000 radius, and the first page of
        // 20 POIs.
        subscription = new RegeocodeQueryProtocol().queryRegeocode(latitude, longitude, true, "poi_options=address_format=short;radius=2000;page_size=20;page_index=1;")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefeocodeBean>() {
                    @Override
                    public void call(RefeocodeBean refeocodeBean) {
                        // Any status other than 1, or missing data, goes to onResolveFailed below.
                        if (refeocodeBean.getStatus() == 1 && refeocodeBean.getData() != null) {
                            RefeocodeBean.RegeocodeData data = refeocodeBean.getData();
                            String refeocodeCity = data.getRegion().getCity().getCode();
                            // Appends three zeros to the city code prefix, for example a prefix of
                            // 12 becomes 12000.
                            String refeocodeCity1 = data.getRegion().getCity().getCodePrefix() + "000";
                            // Set before the POI and address branches, so cityCode is updated even
                            // when no callback follows.
                            cityCode = data.getAddress() != null ? FormatUtil.parseIntOrDefault(data.getAddress().getAdcode(), 110100) : 110100;
                            RefeocodeBean.RegeocodeData.AddressInfo addressInfo = data.getAddress();
                            // POIs take precedence over the address, and only the first POI is
                            // used. If there are no POIs and no address, neither onResolveSuccess
                            // nor onResolveFailed is called.
                            if (com.zaltatro.ktv.framework.common.util.CollectionUtils.isNotEmpty(data.getPois())) {
                                RefeocodeBean.RegeocodeData.RegeocodePoi pois = (RefeocodeBean.RegeocodeData.RegeocodePoi) data.getPois().get(0);
                                // A null first POI also ends the response with no callback.
                                if (pois != null) {
                                    if (districtCityGaodeIdIsTowncode == 0) {
                                        districtName = pois.getName();
                                        cityName = pois.getDistrictName();
                                    } else if (districtCityGaodeIdIsTowncode == 1) {
                                        cityName = refeocodeCity1;
                                        districtName = refeocodeCity;
                                    }
                                    // Re-checked because setCallback may have replaced or cleared
                                    // the callback while the query was running.
                                    if (callback != null) {
                                        callback.onResolveSuccess(cityName, districtName, new LatLng(pois.getLocation().getLat(), pois.getLocation().getLng()));
                                    }
                                }
                            } else if (addressInfo != null) {
                                if (districtCityGaodeIdIsTowncode == 0) {
                                    cityName = addressInfo.getAdcode();
                                    districtName = addressInfo.getName();
                                } else if (districtCityGaodeIdIsTowncode == 1) {
                                    cityName = refeocodeCity1;
                                    districtName = refeocodeCity;
                                }
                                if (callback != null) {
                                    callback.onResolveSuccess(cityName, districtName, new LatLng(addressInfo.getLocation().getLat(), addressInfo.getLocation().getLng()));
                                }
                            }
                        } else if (callback != null) {
                            // Reached only when the status is not 1 or the data is null.
                            callback.onResolveFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Called for errors emitted by the query, so the caller hears of failure
                        // as well as success.
                        if (callback != null) {
                            callback.onResolveFailed();
                        }
                    }
                });
    }
}
