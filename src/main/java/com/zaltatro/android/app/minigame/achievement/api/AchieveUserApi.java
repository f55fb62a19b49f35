package com.zaltatro.android.app.minigame.achievement.api;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.UrlFactory;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The mini-game profile request: a GET to the url under the config key miniapp.game_life_user_url
 * (sent to the ktv.server.base server when it is set) with the viewer's id and the viewed user's id
 * (empty for one's own profile).
 */
public class AchieveUserApi {
    private static final ConfigKey USER_URL = new ConfigKey("miniapp.game_life_user_url");

    public static Observable<AchieveUserEntity> getUser(final String kugouId, final String targetKugouId) {
        return Observable.fromCallable(new Callable<AchieveUserEntity>() {
            @Override
            public AchieveUserEntity call() throws Exception {
                String url = UrlFactory.getUrls(USER_URL, "http://minigame.example/achievement/user_info")[0];
                UserService service = new Retrofit.Builder()
                        .baseUrl(HttpUrl.get(url).resolve("/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(UserService.class);
                return service.getUser(url, kugouId, targetKugouId).execute().body();
            }
        });
    }

    private interface UserService {
        @GET
        Call<AchieveUserEntity> getUser(@Url String url, @Query("kugouid") String kugouId,
                                        @Query("target_kugouid") String targetKugouId);
    }
}
