package com.zaltatro.ktv.android.common.helper;

import android.content.Context;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 逆地理编码：经纬度查地址、行政区和周边 POI（地图搜索服务）
 */
public class ReverseGeocoder {

    public interface ReverseGeocodeCallback {
        void onResult(Geo2AddressResultObject.ReverseAddressResult info);

        void onFailure();
    }

    private final Context context;

    public ReverseGeocoder(Context context) {
        this.context = context;
    }

    public void request(double latitude, double longitude, final ReverseGeocodeCallback callback) {
        Geo2AddressParam param = new Geo2AddressParam().location(new LatLng(latitude, longitude)).getPoi(true);
        new TencentSearch(context).geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof Geo2AddressResultObject && ((Geo2AddressResultObject) result).result != null) {
                    callback.onResult(((Geo2AddressResultObject) result).result);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
