/*
 * Checks a user's real-name and face authentication status over Retrofit and returns it as a lazy
 * rx Observable. getRealAuthStatus resolves the configured address, builds a one-off Retrofit
 * client rooted at that address's host, and gathers the query parameters up front. The HTTP call
 * itself runs only when the Observable is subscribed. RealAuthApi declares the GET whose full
 * address is passed on each call, and GetDataResult with its nested Data holds the Gson-mapped
 * reply.
 */
package com.zaltatro.ktv.android.live.protocol;


import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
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

/**
 * 实名认证
 */
public class GetRealAuthProtocol {

    public rx.Observable<GetDataResult> getRealAuthStatus(long ktvUserId){
        // The shared default parameters (app, client version, device, time) come before the two
        // call-specific ones; the address goes through the configured server base.
        final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(KtvUrlConfigKeys.faceAuthUrl, "https://relationuser.example/v1/get_face_auth"));
        // resolve("/") keeps only the scheme, host and port as the Retrofit base URL, and the full
        // path still reaches the call through @Url; HttpUrl.get throws on an address it cannot
        // parse.
        final RealAuthApi api = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(RealAuthApi.class);
        // The map is built when this method runs, not at subscription, so a late subscriber sends
        // the values captured at this moment.
        final Map<String, String> params = NetworkParamsFactory.getInstance().createDefault()
                        .put("userid", String.valueOf(ktvUserId))
                        .put("real_auth", "1")
                        .toMap();
        return rx.Observable.fromCallable(new Callable<GetDataResult>() {
            @Override
            public GetDataResult call() throws Exception {
                // execute blocks the subscribing thread, so the caller's scheduler decides where
                // it runs; body() is null for a non-successful response, and an I/O exception
                // reaches onError through fromCallable.
                return api.fetchRealAuth(url, params).execute().body();
            }
        });
    }


    public interface RealAuthApi {

        @GET
        Call<GetDataResult> fetchRealAuth(@Url String url, @QueryMap
                                          Map<String, String> params);
    }

    /**
     * Gson fills face_auth and real_auth by field name, and a key missing from the reply leaves 0.
     */
    public static class Data implements INotObfuscateEntity{
        private  int face_auth;
        private int real_auth;

        public int getFace_auth() {
            return face_auth;
        }

        public void setFace_auth(int face_auth) {
            this.face_auth = face_auth;
        }

        public int getReal_auth() {
            return real_auth;
        }

        public void setReal_auth(int real_auth) {
            this.real_auth = real_auth;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "face_auth=" + face_auth +
                    ", real_auth=" + real_auth +
                    '}';
        }
    }

    /**
     * Maps the reply envelope: for a body like
     * {"status":1,"error_code":0,"data":{"face_auth":1,"real_auth":1}} every field is set, and a
     * missing data object leaves data null.
     */
    public static class GetDataResult implements INotObfuscateEntity{
        private int status;
        private int error_code;
        private Data data;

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
}
