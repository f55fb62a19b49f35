package com.zaltatro.android.userCenter.recommend.protocol;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.userCenter.recommend.entity.SocialRecommendEntity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class SocialInitRecommendProtocol {

    public Observable<GetDataResult> fetchInitRecommendList(long currentPlayerId) {
        final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(KtvConfigKeys.commonInitRecommendList, "http://api.service.example/sing7/json/v2/init_recommend_list"));
        boolean readContact = PermissionHandler.hasReadContactsPermission(KGCommonApplication.getContext())
                && MainConfigManager.getInstance().getBoolean(KtvConfigKeys.commonRecommandSwitchOpen);
        final Map<String, String> params = NetworkParamsFactory.create().put("playerId", String.valueOf(currentPlayerId))
                .put("addrStatus", readContact ? "1" : "0").toMap();
        return Observable.fromCallable(new Callable<GetDataResult>() {
            @Override
            public GetDataResult call() throws Exception {
                return new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
                        .addConverterFactory(GsonConverterFactory.create()).build()
                        .create(InitRecommendApi.class).requestInitList(url, params).execute().body();
            }
        });
    }

    public static class GetDataResult implements INotObfuscateEntity {
        private int error_code;
        private ArrayList<SocialRecommendEntity> data;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public ArrayList<SocialRecommendEntity> getData() {
            return data;
        }

        public void setData(ArrayList<SocialRecommendEntity> data) {
            this.data = data;
        }
    }

    public interface InitRecommendApi {
        @FormUrlEncoded
        @POST
        Call<GetDataResult>
        requestInitList(@Url String url, @FieldMap Map<String, String> params);
    }

}
