package com.zaltatro.android.app.minigame.achievement.api;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.UrlFactory;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Saves an uploaded image as the user's profile cover: a form POST to the url under the config key
 * miniapp.game_life_cover_url (sent to the ktv.server.base server when it is set).
 */
public class UploadImageApi {
    private static final ConfigKey COVER_URL = new ConfigKey("miniapp.game_life_cover_url");

    public static Call<UploadImgEntity> uploadImage(String kugouId, String key, String token, String signature) {
        String url = UrlFactory.getUrls(COVER_URL, "http://minigame.example/achievement/set_cover")[0];
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CoverService.class)
                .setCover(url, kugouId, key, token, signature);
    }

    private interface CoverService {
        @FormUrlEncoded
        @POST
        Call<UploadImgEntity> setCover(@Url String url, @Field("kugouid") String kugouId, @Field("cover_url") String key,
                                       @Field("token") String token, @Field("signature") String signature);
    }
}
