/*
 * Sends an invite id and a player id to the API address resolved from the inviteExpiryStatusUrl
 * key. The parsed SCheckOpusExpire, or the failure, is forwarded to the caller's callback, which
 * is also passed as the final argument of requestWithCallback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteExpiryStatusUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SCheckOpusExpire;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class OpusExpireCheck extends BaseProtocol {

	public OpusExpireCheck(Context context) {
		super(context);
	}

	/**
	 * 作品过期检测
	 * 
	 * @param inviteId
	 * @param playerId
	 * @param callback
	 */
	public void checkOpusExpire(long inviteId, long playerId,
			final OpusExpireCheckCallback callback) {
		// This method takes inviteId before playerId, the reverse of most calls in this package.
		// Both are long, so swapped arguments at a call site still compile.
		putParam("inviteId", inviteId);
		putParam("playerId", playerId);
		super.requestWithCallback(inviteExpiryStatusUrl,
				ConfigUrls.getApiUrl(inviteExpiryStatusUrl),
				new ResponseHandler<SCheckOpusExpire>(SCheckOpusExpire.class) {

					@Override
					public void onSuccess(SCheckOpusExpire expire,
							boolean isCache) {
						// With a null callback the result is dropped, and only the parsed object
						// is ever forwarded.
						if (callback != null) {
							callback.onSuccess(expire);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage,
							ProtocolError protocolError) {
						if (callback != null) {
							callback.onFailure(errorCode, errorMessage,
									protocolError);
						}
					}
				}, callback);
	}

	public interface OpusExpireCheckCallback extends
			ResponseListener<SCheckOpusExpire> {

	}
}
