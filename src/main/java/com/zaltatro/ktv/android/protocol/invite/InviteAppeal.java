/*
 * Sends player id, invite id, invite opus id and a reason text to the API address resolved from
 * the inviteAppealUrl key. The parsed InviteAppealResult, or the error code, message and
 * ProtocolError, is forwarded to the caller's callback. The callback is also given directly to
 * requestWithCallback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteAppealUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.InviteAppealResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteAppeal extends BaseProtocol {

	public InviteAppeal(Context context) {
		super(context);
	}

	/**
	 * 歌曲申诉
	 * 
	 * @param playerId
	 * @param inviteId
	 * @param inviteOpusId
	 * @param reason
	 * @param callback
	 */
	public void appealInvite(long playerId, long inviteId, long inviteOpusId,
			String reason, final InviteAppealCallback callback) {
		// The three ids are all longs and are put in the order they appear in the method
		// signature.
		putParam("playerId", playerId);
		putParam("inviteId", inviteId);
		putParam("inviteOpusId", inviteOpusId);
		// The cast to Object makes the compiler pick the putParam overload that takes Object. A
		// null or empty reason is not checked here.
		putParam("reason", (Object) reason);
		super.requestWithCallback(inviteAppealUrl,
				ConfigUrls.getApiUrl(inviteAppealUrl),
				new ResponseHandler<InviteAppealResult>(InviteAppealResult.class) {

					@Override
					public void onSuccess(InviteAppealResult result,
							boolean isCache) {
						// A null callback discards the result, and isCache is dropped.
						if (callback != null) {
							callback.onSuccess(result);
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

	public interface InviteAppealCallback extends
			ResponseListener<InviteAppealResult> {

	}
}
