/*
 * Looks up an SInviteOpusInfo by opus id alone, with no player id, using the API address resolved
 * from the inviteOpusInfoCdnUrl key. The parsed result, or the failure details, is forwarded to
 * the caller's callback. The callback is also handed to requestWithCallback as its final argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteOpusInfoCdnUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SInviteOpusInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteOpusInfo extends BaseProtocol {

	public InviteOpusInfo(Context context) {
		super(context);
	}

	/**
	 * 获取邀唱作品信息
	 * 
	 * @param opusId
	 * @param callback
	 */
	public void getInviteOpusInfo(long opusId,
			final InviteOpusInfoCallback callback) {
		// The opus id is the only parameter sent, and it is not validated.
		putParam("opusId", opusId);
		super.requestWithCallback(inviteOpusInfoCdnUrl,
				ConfigUrls.getApiUrl(inviteOpusInfoCdnUrl),
				new ResponseHandler<SInviteOpusInfo>(SInviteOpusInfo.class) {

					@Override
					public void onSuccess(SInviteOpusInfo info, boolean isCache) {
						// If the callback is null the response is dropped, and isCache is never
						// passed on.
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

	public interface InviteOpusInfoCallback
			extends
				ResponseListener<SInviteOpusInfo> {

	}
}
