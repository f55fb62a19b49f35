/*
 * Sends a form POST with the current and target player ids to stop recommending one player, and
 * returns the outcome as an RxJava Observable. The address and fields are prepared when
 * closeRecommendFriend is called, but the request only runs on subscription. The Retrofit client
 * is built inside the Callable each time. The JSON reply is parsed by Gson into SetDataResult,
 * whose error_code and status must match the reply's keys.
 */
package com.zaltatro.android.userCenter.protocol2;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class RecommendFriendCloseProtocol {

	public Observable<SetDataResult> closeRecommendFriend(long playerId, long targetPlayerId) {
		final String url = HttpConfig.resolveUrl(UrlFactory.getUrl(AppConfigKey.unRecommendUrl, "http://api.example/sing7/json/v2/un_recommend"));
		final Map<String, String> params = NetworkParamsFactory
				.create()
				.put("playerId", String.valueOf(playerId))
				.put("targetPlayerId", String.valueOf(targetPlayerId))
				.toMap();
		// Nothing goes over the network until subscription, and execute() blocks the subscribing
		// thread; an IOException from it is delivered through onError.
		Observable<SetDataResult> observable = Observable.fromCallable(new Callable<SetDataResult>() {
			@Override
			public SetDataResult call() throws Exception {
				// The base URL is cut to the root of url, while @Url carries the full address so
				// its path is used as given; body() is null when the HTTP status is not
				// successful.
				return new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/"))
						.addConverterFactory(GsonConverterFactory.create()).build()
						.create(RecommendFriendCloseApi.class).unrecommend(url, params).execute().body();
			}
		});
		return observable;
	}
	
	
	public interface RecommendFriendCloseApi {
		@FormUrlEncoded
		@POST
		Call<SetDataResult> unrecommend(@Url String url, @FieldMap Map<String, String> params);
	}
	
	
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
