package com.zaltatro.common.location.RegeocodeQuery;

import android.text.TextUtils;

import c.a.a.i;
import c.c.f_2;
import c.c.u;
import c.t_2;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;

import java.util.Map;

import rx.Observable;

public class RegeocodeQueryProtocol {

    interface RegeocodeApi {
        @f_2
        Observable<RefeocodeBean> query(@u Map<String, String> params);
    }

    /**
     * lat and lng are sent unchanged as latitude and longitude, together with the client identity
     * parameters added below.
     */
    public Observable<RefeocodeBean> queryRegeocode(double lat, double lng,
            boolean getPoi, String getPoiOptions) {
        RegeocodeApi regeocodeApi =
                new t_2.a_2()
                        .b("RegeocodeQueryBycoordinateProtocol")
                        .a(c.b.a.a_2.a())
                        .a(UrlFactory.getUrl(ConfigKeys.MAP_LOCATION_URL, "http://ip.musicapp.example/api/v1/map/location"))
                        .a(i.a())
                        .a()
                        .b()
                        .a(RegeocodeApi.class);

        // Seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000".
        String clientTime = System.currentTimeMillis() / 1000 + "";

        // POI data is requested only when options are given; get_poi is then sent as 1 or 0.
        getPoi = TextUtils.isEmpty(getPoiOptions) ? false : getPoi;

        Map<String, String> params =
                NetworkParamsFactory
                        .create()
                        .put("clienttime", clientTime)
                        .put("latitude", lat).put("longitude", lng)
                        .put("get_poi", getPoi ? 1 : 0).put("poi_options", getPoiOptions)
                        .addAppId("appid")
                        .addClientVersion("clientver")
                        .addMid("mid")
                        .addUuid(135, "uuid")
                        .addDfid("dfid")
                        .build().toMap();

        return regeocodeApi.query(params);
    }
}
