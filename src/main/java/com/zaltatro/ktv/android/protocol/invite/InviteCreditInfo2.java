/*
 * Sends one player id to the API address resolved from the inviteCreditUrl key. The parsed
 * InviteCreditInfo, or the error code, message and ProtocolError, is handed to the caller's
 * callback. The callback is also passed directly as the last argument of requestWithCallback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteCreditUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.InviteCreditInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Renaming this class to InviteCreditInfo would clash with the imported DTO of that simple name
 * and stop the file from compiling.
 */
public class InviteCreditInfo2 extends BaseProtocol {

	public InviteCreditInfo2(Context context) {
		super(context);
	}

	/**
	 * 信用积分详情
	 * 
	 * @param playerId
	 * @param callback
	 */
	public void getInviteCreditInfo(long playerId,
			final InviteCreditInfoCallback callback) {
		// The player id is the only parameter, and it is sent without checks.
		putParam("playerId", playerId);
		super.requestWithCallback(inviteCreditUrl,
				ConfigUrls.getApiUrl(inviteCreditUrl),
				new ResponseHandler<InviteCreditInfo>(InviteCreditInfo.class) {

					@Override
					public void onSuccess(InviteCreditInfo info, boolean isCache) {
						// A null callback silently drops both success and failure.
						if (callback != null) {
							callback.onSuccess(info);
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

	public interface InviteCreditInfoCallback
			extends
				ResponseListener<InviteCreditInfo> {

	}
}
