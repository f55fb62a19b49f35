/*
 * Sends a request in which the player playerId follows followId, and returns the raw response body
 * to a listener. Both ids are added with putParam before BaseProtocol.requestWithCallback is
 * called. An anonymous ResponseHandler forwards results only when the callback is not null.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 关注请求
 * 
 */
public class FollowRequest extends BaseProtocol {

	public FollowRequest(Context context) {
		super(context);
	}

	public interface FollowCallback extends ResponseListener<String> {
	}

	public void requestFollow(long playerId, long followId,
			final FollowCallback callback) {

		ConfigKey key = KtvConfigKeys.larkFollowPlayer;
		final String url = ConfigUrls.getApiUrl(key);

		putParam("playerId", playerId);
		putParam("followPlayerId", followId);
		// Passing String.class makes ResponseHandler hand the body over unparsed.
		super.requestWithCallback(key, url, new ResponseHandler<String>(
				String.class) {

			@Override
			public void onSuccess(String result, boolean isCache) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int code, String reason, ProtocolError errCode) {
				if (callback != null) {
					callback.onFailure(code, reason, errCode);
				}
			}
		}, callback);

	}

}
