/*
 * Sends a player id and an originateId to the API address resolved from the playerInviteInfoUrl
 * key. The parsed PlayerInviteInfo, or the error code, message and ProtocolError, is handed to the
 * caller's callback. The callback is also given directly as the last argument of
 * requestWithCallback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.playerInviteInfoUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.PlayerInviteInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Renaming this class to PlayerInviteInfo would clash with the imported DTO of that simple name.
 */
public class PlayerInviteInfo2 extends BaseProtocol {

	public PlayerInviteInfo2(Context context) {
		super(context);
	}

	/**
	 * 查询用户邀唱信息
	 * 
	 * @param originateId
	 * @param playerId
	 * @param callback
	 */
	public void getPlayerInviteInfo(long originateId, long playerId,
			final PlayerInviteInfoCallback callback) {
		// originateId is the first method parameter but is put second. Both are long, so swapped
		// arguments at a call site compile without any warning.
		putParam("playerId", playerId);
		putParam("originateId", originateId);
		super.requestWithCallback(playerInviteInfoUrl,
				ConfigUrls.getApiUrl(playerInviteInfoUrl),
				new ResponseHandler<PlayerInviteInfo>(PlayerInviteInfo.class) {

					@Override
					public void onSuccess(PlayerInviteInfo info,
							boolean isCache) {
						// A null callback swallows the outcome, and isCache is not forwarded.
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

	public interface PlayerInviteInfoCallback
			extends
				ResponseListener<PlayerInviteInfo> {

	}
}
