/*
 * Sends a player id, an invite id and a reason text to the API address resolved from the
 * inviteRejectUrl key. The parsed RejectInviteResponse, or the failure details, is relayed to the
 * caller's callback. That callback is also passed as the final argument of requestWithCallback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteRejectUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.RejectInviteResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RejectInvite extends BaseProtocol {

	public RejectInvite(Context context) {
		super(context);
	}

	/**
	 * 拒绝邀请
	 * 
	 * @param playerId
	 * @param inviteId
	 * @param reason
	 * @param callback
	 */
	public void rejectInvite(long playerId, long inviteId, String reason,
			final RejectInviteCallback callback) {
		// The two ids are put as raw longs in signature order, without validation.
		putParam("playerId", playerId);
		putParam("inviteId", inviteId);
		// The cast to Object forces the putParam overload that takes Object, and a null or empty
		// reason is not rejected here.
		putParam("reason", (Object) reason);
		super.requestWithCallback(inviteRejectUrl,
				ConfigUrls.getApiUrl(inviteRejectUrl),
				new ResponseHandler<RejectInviteResponse>(
						RejectInviteResponse.class) {

					@Override
					public void onSuccess(RejectInviteResponse response,
							boolean isCache) {
						// If the callback is null both branches do nothing, and isCache is never
						// passed on.
						if (callback != null) {
							callback.onSuccess(response);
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

	public interface RejectInviteCallback
			extends
				ResponseListener<RejectInviteResponse> {

	}
}
