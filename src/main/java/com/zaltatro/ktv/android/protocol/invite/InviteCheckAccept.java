/*
 * Sends player id, invite id, opus id, a reason text and an int status to the API address resolved
 * from the inviteCheckUrl key. It also sends a fixed isGaode parameter. The parsed
 * SInviteCheckAccept, or the failure, is relayed to the caller's callback, which is also passed as
 * the final argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteCheckUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SInviteCheckAccept;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteCheckAccept extends BaseProtocol {

	public InviteCheckAccept(Context context) {
		super(context);
	}

	/**
	 * 审核邀请作品接口
	 * 
	 * @param playerId
	 * @param inviteId
	 * @param opusId
	 * @param reason
	 * @param status
	 * @param callback
	 */
	public void checkInviteAccept(long playerId, long inviteId, long opusId,
			String reason, int status,
			final InviteCheckAcceptCallback callback) {
		putParam("playerId", playerId);
		putParam("inviteId", inviteId);
		putParam("opusId", opusId);
		// Casting to Object selects the putParam overload that takes Object, and a null reason
		// passes through unchecked.
		putParam("reason", (Object) reason);
		// status is sent as the raw int from the caller, because this class defines no allowed
		// values.
		putParam("status", status);
		// isGaode is not a method parameter, so every call from this method sends it as 1.
		putParam("isGaode", 1);
		super.requestWithCallback(inviteCheckUrl,
				ConfigUrls.getApiUrl(inviteCheckUrl),
				new ResponseHandler<SInviteCheckAccept>(
						SInviteCheckAccept.class) {

					@Override
					public void onSuccess(SInviteCheckAccept accept,
							boolean isCache) {
						// With a null callback the outcome is dropped, and isCache is never
						// forwarded.
						if (callback != null) {
							callback.onSuccess(accept);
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

	public interface InviteCheckAcceptCallback
			extends
				ResponseListener<SInviteCheckAccept> {

	}
}
