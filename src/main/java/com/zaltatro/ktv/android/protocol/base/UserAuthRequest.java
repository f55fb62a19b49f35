/*
 * Requests UserAuthInfo for playerId and anchorId and returns it to a listener. Both ids are added
 * with putParam, and the URL comes from ConfigUrls.getUrlN rather than getApiUrl. An anonymous
 * ResponseHandler forwards success without the isCache flag and failure unchanged, skipping both
 * when the callback is null.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.UserAuthInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 用户权限验证接口
 * 
 */
public class UserAuthRequest extends BaseProtocol {

	public UserAuthRequest(Context context) {
		super(context);
	}

	public interface UserAuthCallback extends ResponseListener<UserAuthInfo> {
	}

	public void requestUserAuth(long userID, long anchorId,
			final UserAuthCallback callback) {

		ConfigKey key = KtvConfigKeys.liveroomPlayerAuthInfo;
		final String url = ConfigUrls.getUrlN(key);

		putParam("playerId", userID);
		putParam("anchorId", anchorId);
		super.requestWithCallback(key, url, new ResponseHandler<UserAuthInfo>(
				UserAuthInfo.class) {

			@Override
			public void onSuccess(UserAuthInfo result, boolean isCache) {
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
