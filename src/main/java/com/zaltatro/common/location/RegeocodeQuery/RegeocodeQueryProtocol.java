/*
 * Looks up address data for a latitude/longitude pair with Retrofit and returns it as a deferred
 * rx Observable. The URL comes from the MAP_LOCATION_URL config, with a built-in default, and is
 * resolved through HttpConfig. The request parameters combine the query values with the app,
 * client, device and user identifiers added by NetworkParamsFactory.
 */
package com.zaltatro.common.location.RegeocodeQuery;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

public class RegeocodeQueryProtocol {

    interface RegeocodeApi {
        @GET
        Call<RefeocodeBean> query(@Url String url, @QueryMap Map<String, String> params);
    }

    public Observable<RefeocodeBean> queryRegeocode(double lat, double lng,
            boolean getPoi, String getPoiOptions) {
        final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(ConfigKeys.MAP_LOCATION_URL, "http://ip.musicapp.example/api/v1/map/location"));
        // Retrofit needs a base URL, so the root of the resolved URL is used. The full URL is
        // still passed on each call through @Url.
        final RegeocodeApi regeocodeApi = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(RegeocodeApi.class);

        // Client time is in whole seconds, for example 1700000000123 ms becomes "1700000000".
        String clientTime = System.currentTimeMillis() / 1000 + "";

        // POI lookup is forced off when no options are given, so getPoi=true with empty options
        // sends get_poi "0".
        getPoi = TextUtils.isEmpty(getPoiOptions) ? false : getPoi;

        final Map<String, String> params =
                NetworkParamsFactory
                        .create()
                        .put("clienttime", clientTime)
                        .put("latitude", String.valueOf(lat)).put("longitude", String.valueOf(lng))
                        .put("get_poi", getPoi ? "1" : "0").put("poi_options", getPoiOptions)
                        .withAppId(new String[]{"appid"})
                        .withClientVer(new String[]{"clientver"})
                        .withMid("mid")
                        .withUuid(135, new String[]{"uuid"})
                        .withDfid("dfid")
                        .toMap();

        // The blocking execute() runs only when the Observable is subscribed, on whatever thread
        // the subscriber chooses. Exceptions thrown by execute() reach onError. For an
        // unsuccessful HTTP reply, Retrofit's body() is null.
        return Observable.fromCallable(new Callable<RefeocodeBean>() {
            @Override
            public RefeocodeBean call() throws Exception {
                return regeocodeApi.query(url, params).execute().body();
            }
        });
    }
}
