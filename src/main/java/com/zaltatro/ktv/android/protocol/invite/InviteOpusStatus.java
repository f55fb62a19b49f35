/*
 * Sends a player id and an invite id to the API address resolved from the inviteOpusStatusUrl key.
 * The parsed SInviteOpusStatus, or the error code, message and ProtocolError, is relayed to the
 * caller's callback. The same callback is also given to requestWithCallback as its last argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteOpusStatusUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SInviteOpusStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteOpusStatus extends BaseProtocol {

	public InviteOpusStatus(Context context) {
		super(context);
	}

	/**
	 * 获取邀请单作品状态
	 * 
	 * @param playerId
	 * @param inviteId
	 * @param callback
	 */
	public void getInviteOpusStatus(long playerId, long inviteId,
			final InviteOpusStatusCallback callback) {
		// The ids are put in signature order, playerId then inviteId. Neither is checked.
		putParam("playerId", playerId);
		putParam("inviteId", inviteId);
		super.requestWithCallback(inviteOpusStatusUrl,
				ConfigUrls.getApiUrl(inviteOpusStatusUrl),
				new ResponseHandler<SInviteOpusStatus>(SInviteOpusStatus.class) {

					@Override
					public void onSuccess(SInviteOpusStatus status,
							boolean isCache) {
						// A null callback means neither outcome reaches anyone, and isCache is
						// discarded.
						if (callback != null) {
							callback.onSuccess(status);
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

	public interface InviteOpusStatusCallback
			extends
				ResponseListener<SInviteOpusStatus> {

	}
}
