/*
 * Loads a player's detailed profile, choosing the getMyDetailV2Url endpoint when the requested id
 * matches the logged-in player and getPlayerDetailV2Url otherwise. Both endpoints receive the same
 * playerId parameter, and the parsed SPlayerInfoDetail or the failure is relayed to the
 * PlayerInfoDetailCallback.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.SPlayerInfoDetail;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 用户详细信息
 * 
 *
 */
public class PlayerInfoDetailProtocol extends BaseProtocol{

	public PlayerInfoDetailProtocol(Context context) {
		super(context);
	}	
	
	public void getPlayerInfoDetail(long playerId, PlayerInfoDetailCallback callback){
		putParam("playerId", playerId);
		ConfigKey configKey = null;
		// The comparison uses GlobalUser.getPlayerId, so the choice follows whoever is logged in
		// at call time. Example: viewing your own id selects getMyDetailV2Url.
		if(playerId == GlobalUser.getPlayerId()){
			configKey = KtvUrlConfigKeys.getMyDetailV2Url;
		}else{
			configKey = KtvUrlConfigKeys.getPlayerDetailV2Url;
		}		
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<SPlayerInfoDetail>(SPlayerInfoDetail.class) {

			@Override
			public void onSuccess(SPlayerInfoDetail t, boolean fromCache) {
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
	
	public interface PlayerInfoDetailCallback extends ResponseListener<SPlayerInfoDetail>{
		
	}
	
}
