/*
 * Loads a player's attached profile info, picking playerAttachInfoV2Url when the requested id
 * equals GlobalUser.getUserId() and playerAttachInfoCdnV2Url otherwise. The requested id is stored
 * in a field, because needsCache and isSilentError apply the same check, giving caching and silent
 * errors only to the logged-in user's own info. The parsed UserAttachInfo or the failure is
 * relayed to the callback.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class UserAttachInfoProtocol extends BaseProtocol{
	/**
	 * Last requested id, read by the base-class hooks after the request starts.
	 */
	private long playerId;
	
	public UserAttachInfoProtocol(Context context) {
		super(context);
	}
	
	public void getUserAttachInfo(long playerId, UserAttachInfoCallback callback){
		// Assigned before requestWithCallback so the hooks judge this call's id rather than a
		// previous one.
		this.playerId = playerId;
		putParam("playerId", playerId);
		
		ConfigKey configKey;
		// The check compares the user id, not the player id that PlayerInfoDetailProtocol uses,
		// against the requested playerId.
		if(GlobalUser.getUserId() == playerId){
			configKey = KtvUrlConfigKeys.playerAttachInfoV2Url;
		}else{
			configKey = KtvUrlConfigKeys.playerAttachInfoCdnV2Url;
		}
		
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<UserAttachInfo>(UserAttachInfo.class) {

			@Override
			public void onSuccess(UserAttachInfo t, boolean fromCache) {
				if(callback != null){
					callback.onSuccess(t);
				}
			}

			@Override
			public void onFailure(int code, String msg,
					ProtocolError protocolError) {
				if(callback != null){
					callback.onFailure(code, msg, protocolError);
				}
			}}, callback);
	}

	/**
	 * True only for the logged-in user's own request, the same condition that chose the non-Cdn
	 * endpoint.
	 */
	@Override
	protected boolean isSilentError() {
		return GlobalUser.getUserId() == playerId;
	}

	/**
	 * Caching is asked for only when the logged-in user views their own info.
	 */
	@Override
	protected boolean needsCache() {
		return GlobalUser.getUserId() == playerId;
	}
	public interface UserAttachInfoCallback extends ResponseListener<UserAttachInfo>{
		
	}
}
