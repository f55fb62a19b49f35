package com.zaltatro.android.userCenter.protocol2;

import c.a.a.i;
import c.c.d_2;
import c.c.o;
import c.t_2;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;

import java.util.Map;

import rx.Observable;

public class RecommendFriendCloseProtocol {

	/**
	 * Sends both ids as given; neither is checked or compared here.
	 */
	public Observable<SetDataResult> closeRecommendFriend(long playerId, long targetPlayerId) {
		Observable<SetDataResult> observable = new t_2.a_2()
				.b("closeRecommendFriend")
				.a(i.a())
				.a(UrlFactory.getUrl(AppConfigKey.unRecommendUrl, "http://api.example/sing7/json/v2/un_recommend"))
				.a(c.b.a.a_2.a())
				.a()
				.b()
				.a(RecommendFriendCloseApi.class)
				.unrecommend(NetworkParamsFactory
						.create()
						.put("playerId", playerId)
						.put("targetPlayerId", targetPlayerId)
						.build());
		return observable;
	}
	
	
	public interface RecommendFriendCloseApi {
		@c.c.e_2
		@o
		Observable<SetDataResult> unrecommend(@d_2 Map<String, String> params);
	}
	
	
	/**
	 * This is a separate class from the privacy protocol's SetDataResult despite the same fields,
	 * so a change to one does not reach the other.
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
