/*
 * Wraps two form-encoded POST requests that read and update a player's recommend-switch privacy
 * settings, returning each as an RxJava Observable. Both public methods build the address and
 * parameter map at call time, but the HTTP request itself only runs when the Observable is
 * subscribed, on whatever thread the subscriber chooses. createApi builds a fresh Retrofit client
 * from the request URL for each call. Gson turns the JSON reply into GetDataResult, which nests
 * Data and Info, or into SetDataResult, which carries only error_code and status.
 */
package com.zaltatro.android.userCenter.privacy2;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class SocialPrivacyProtocol {
    /**
     * 查询隐私状态
     */
    public Observable<GetDataResult> getSocialPrivacyInfo(long playerId) {
        // url and params are final so the anonymous Callable below can capture them; every value
        // in the map is already a String, as the @FieldMap signature requires.
        final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(KtvConfigKeys.commonRecommendSwitch, "http://api.example/sing7/json/v2/recommend_switch"));
        final Map<String, String> params = NetworkParamsFactory
                .create()
                .put("playerId", String.valueOf(playerId))
                .toMap();
        // fromCallable defers the blocking execute() until subscription, so calling this method
        // alone sends nothing; an IOException thrown by execute() reaches the subscriber through
        // onError instead of escaping here.
        Observable<GetDataResult> observable = Observable.fromCallable(new Callable<GetDataResult>() {
            @Override
            public GetDataResult call() throws Exception {
                // Retrofit's body() gives the parsed GetDataResult only for a successful HTTP
                // status and null otherwise, so callers see null rather than an error for non-2xx
                // replies.
                return createApi(url).queryRecommendSwitch(url, params).execute().body();
            }
        });
        return observable;
    }

    /**
     * 设置隐私状态
     */
    public Observable<SetDataResult> setSocialPrivacyInfo(long playerId, int status, int type) {
        // Each int argument is sent as its decimal string, so for example status 1 and type 2 go
        // out as the fields status=1 and type=2 beside playerId.
        final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(KtvConfigKeys.commonUpdateRecommendSwitch, "http://api.example/sing7/json/v2/update_recommend_switch"));
        final Map<String, String> params = NetworkParamsFactory
                .create()
                .put("playerId", String.valueOf(playerId))
                .put("status", String.valueOf(status))
                .put("type", String.valueOf(type))
                .toMap();
        Observable<SetDataResult> observable = Observable.fromCallable(new Callable<SetDataResult>() {
            @Override
            public SetDataResult call() throws Exception {
                return createApi(url).updateRecommendSwitch(url, params).execute().body();
            }
        });
        return observable;
    }


    private static PrivacyApi createApi(String url) {
        return new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(PrivacyApi.class);
    }

    public interface PrivacyApi {
        /**
         * 设置隐私状态
         *
         * @param params playerId status type
         */
        @FormUrlEncoded
        @POST
        Call<SetDataResult> updateRecommendSwitch(@Url String url, @FieldMap Map<String, String> params);

        /**
         * 查询隐私状态
         *
         * @param params playerId
         */
        @FormUrlEncoded
        @POST
        Call<GetDataResult> queryRecommendSwitch(@Url String url, @FieldMap Map<String, String> params);
    }

    // result 模块

    /**
     * 查询隐私状态
     */
    public static class GetDataResult implements INotObfuscateEntity {
        /**
         * Gson matches JSON keys to these field names by default, so error_code keeps its
         * underscore form to line up with the reply; renaming a field would leave it at its
         * default value.
         */
        private Data data;
        private int error_code;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }


        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "GetDataResult{" +
                    "status=" + status +
                    ", error_code=" + error_code +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Sits between GetDataResult and Info, mirroring a reply shaped like data.info, so the privacy
     * flags are read through getData().getInfo().
     */
    public static class Data implements INotObfuscateEntity {
        public Info info;

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "info=" + info +
                    '}';
        }
    }


    /**
     * Holds the two flags returned by the query; both stay 0 when the key is missing from the
     * JSON.
     */
    public static class Info implements INotObfuscateEntity {
        private int lookForMe;
        private int recommend;

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public int getLookForMe() {
            return lookForMe;
        }

        public void setLookForMe(int lookForMe) {
            this.lookForMe = lookForMe;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "recommend=" + recommend +
                    ", lookForMe=" + lookForMe +
                    '}';
        }
    }


    /**
     * 设置隐私状态
     */
    public static class SetDataResult implements INotObfuscateEntity {
        private int error_code;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        @Override
        public String toString() {
            return "SetDataResult{" +
                    "status=" + status +
                    ", error_code=" + error_code +
                    '}';
        }
    }

}
