/*
 * Adds one photo URL to a player's album by putting playerId, fileurl and a fixed showType of 0
 * into the protocol's parameters, then posting them to the API URL for photoAddV2Url. The typed
 * SAddPlayerALum result or the failure code, message and ProtocolError is forwarded unchanged to
 * the caller's AddPlayerCallback whenever that callback is non-null.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.SAddPlayerALum;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class AddPlayerProtocol extends BaseProtocol{

	public AddPlayerProtocol(Context context) {
		super(context);
	}

	/**
	 * 添加个人相册
	 * @param fileurl	相册完整的url
	 */
	public void addPlayer(long playerId, String fileurl, AddPlayerCallback callback){
		// Parameters build up on this protocol instance through putParam and are read when
		// requestWithCallback runs, so they must all be set before that call.
		putParam("playerId", playerId);
		// The cast makes the call use the Object overload of putParam for the string value.
		putParam("fileurl", (Object) fileurl);
		putParam("showType", 0);
		
		ConfigKey configKey = KtvUrlConfigKeys.photoAddV2Url;
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<SAddPlayerALum>(SAddPlayerALum.class) {

			@Override
			public void onSuccess(SAddPlayerALum t, boolean fromCache) {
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
	 * Marker type that fixes the listener's result type to SAddPlayerALum.
	 */
	public interface AddPlayerCallback extends ResponseListener<SAddPlayerALum>{
		
	}
}
