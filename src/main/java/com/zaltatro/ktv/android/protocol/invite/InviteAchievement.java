/*
 * Fetches a page of SInviteAchievement records, sending player id, lastId and pageSize. It chooses
 * one of two config keys by comparing the requested player with GlobalUser's player id. The chosen
 * key is used both as the first argument and to resolve the API address, so the two always match.
 * Results and failures are forwarded to the caller's callback, which is also passed as the last
 * argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteAchievementListCdnUrl;
import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteAchievementListUrl;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.invite.SInviteAchievement;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InviteAchievement extends BaseProtocol {

	public InviteAchievement(Context con) {
		super(con);
	}

	/**
	 * 战绩信息
	 * 
	 * @param playerId
	 * @param lastId
	 * @param pageSize
	 * @param callback
	 */
	public void getInviteAchievements(long playerId, long lastId, int pageSize,
			final InviteAchievementCallback callback) {
		putParam("playerId", playerId);
		// lastId and pageSize are sent unchanged, and nothing in this method checks them.
		putParam("lastId", lastId);
		putParam("pageSize", pageSize);
		// Both branches below assign this variable, so the initial null never reaches the request.
		ConfigKey url = null;
		// 当前用户与其他用户的战绩使用不同的接口
		if (playerId == GlobalUser.getPlayerId()) {
			url = inviteAchievementListUrl;
		} else {
			url = inviteAchievementListCdnUrl;
		}
		super.requestWithCallback(url, ConfigUrls.getApiUrl(url),
				new ResponseHandler<SInviteAchievement>(
						SInviteAchievement.class) {

					@Override
					public void onSuccess(SInviteAchievement achievement,
							boolean isCache) {
						// With a null callback nothing is delivered, and isCache is not forwarded.
						if (callback != null) {
							callback.onSuccess(achievement);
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

	public interface InviteAchievementCallback extends
			ResponseListener<SInviteAchievement> {

	}
}
