package com.zaltatro.android.app.miniapp.main.page.game.api;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.UrlFactory;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Follows or unfollows a mini-game player: a GET to the urls under the config keys
 * miniapp.game_follow_url / miniapp.game_unfollow_url (sent to the ktv.server.base server when it is
 * set) with the logged-in user's id and the other user's id.
 */
public class GameFollowApi {
    private static final ConfigKey FOLLOW_URL = new ConfigKey("miniapp.game_follow_url");
    private static final ConfigKey UNFOLLOW_URL = new ConfigKey("miniapp.game_unfollow_url");

    public static Call<FollowEntity> follow(int userId) {
        return request(UrlFactory.getUrls(FOLLOW_URL, "http://minigame.example/relation/follow")[0], userId);
    }

    public static Call<FollowEntity> unfollow(Integer userId) {
        return request(UrlFactory.getUrls(UNFOLLOW_URL, "http://minigame.example/relation/unfollow")[0], userId);
    }

    private static Call<FollowEntity> request(String url, int userId) {
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FollowService.class)
                .send(url, UserEnvironment.getUserId(), userId);
    }

    private interface FollowService {
        @GET
        Call<FollowEntity> send(@Url String url, @Query("kugouid") long kugouId, @Query("target_kugouid") int targetKugouId);
    }
}
