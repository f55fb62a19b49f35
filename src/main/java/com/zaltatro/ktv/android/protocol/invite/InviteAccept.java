/*
 * Sends a player id and an invite id to the API address resolved from the inviteAcceptUrl key. The
 * parsed AcceptInvite, or the failure, is relayed to the caller's callback. That callback is also
 * passed to requestWithCallback as its last argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteAcceptUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.AcceptInvite;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteAccept extends BaseProtocol {

	public InviteAccept(Context context) {
		super(context);
	}

	/**
	 * 接受邀唱
	 * 
	 * @param playerId
	 * @param inviteId
	 * @param callback
	 */
	public void acceptInvite(long playerId, long inviteId,
			final InviteAcceptCallback callback) {
		// Both ids are sent as longs without validation, so a zero or negative id reaches the
		// request unchanged.
		putParam("playerId", playerId);
		putParam("inviteId", inviteId);
		super.requestWithCallback(inviteAcceptUrl,
				ConfigUrls.getApiUrl(inviteAcceptUrl),
				new ResponseHandler<AcceptInvite>(AcceptInvite.class) {

					@Override
					public void onSuccess(AcceptInvite accept, boolean isCache) {
						// A null callback drops the response. Only the parsed object is forwarded,
						// never isCache.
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

	public interface InviteAcceptCallback extends ResponseListener<AcceptInvite> {

	}
}
