/*
 * Puts a player id and a target id on this protocol instance, then sends a request to the API
 * address resolved from the inviteTypeUrl config key. The anonymous handler receives the parsed
 * SAcceptInviteType, or the error code, message and ProtocolError, and passes it on to the
 * caller's callback. Unlike the other classes in this package, it calls request and does not pass
 * the callback as an extra last argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteTypeUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SAcceptInviteType;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class AcceptInviteType extends BaseProtocol {

	public AcceptInviteType(Context context) {
		super(context);
	}

	/**
	 * 查询可否接受邀请
	 * 
	 * @param playerId
	 * @param targetId
	 * @param callback
	 */
	public void queryAcceptInviteType(long playerId, long targetId,
			final AcceptInviteTypeCallback callback) {
		// Both ids are put as raw longs before the request is issued, and nothing here checks
		// them.
		putParam("playerId", playerId);
		putParam("targetId", targetId);
		super.request(inviteTypeUrl, ConfigUrls.getApiUrl(inviteTypeUrl),
				new ResponseHandler<SAcceptInviteType>(SAcceptInviteType.class) {

					@Override
					public void onSuccess(SAcceptInviteType type,
							boolean isCache) {
						// A null callback is allowed, and the result is then dropped; the isCache
						// flag is never forwarded.
						if (callback != null) {
							callback.onSuccess(type);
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
				});
	}

	public interface AcceptInviteTypeCallback extends
			ResponseListener<SAcceptInviteType> {

	}
}
