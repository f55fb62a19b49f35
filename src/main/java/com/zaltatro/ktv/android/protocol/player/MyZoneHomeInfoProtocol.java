/*
 * Fetches a player's zone home-page data from the API URL for playerAllInfoNumV2Url, sending
 * playerId, and relays the parsed MyZoneHomeInfoEntity or failure to the MyZoneHomeInfoCallback.
 * It overrides the base class's needsCache and isSilentError hooks to answer true for every
 * request, unlike protocols that decide per player or page.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.MyZoneHomeInfoEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MyZoneHomeInfoProtocol extends BaseProtocol {

	public MyZoneHomeInfoProtocol(Context context) {
		super(context);
	}
	
	public void getMyZoneHomeInfo(long playerId, MyZoneHomeInfoCallback callback){
		putParam("playerId", playerId);
		
		ConfigKey configKey = KtvUrlConfigKeys.playerAllInfoNumV2Url;
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<MyZoneHomeInfoEntity>(MyZoneHomeInfoEntity.class) {

			@Override
			public void onSuccess(MyZoneHomeInfoEntity t, boolean fromCache) {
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
	 * Fixed true, independent of playerId, so every zone-info request asks the base class for
	 * caching.
	 */
	@Override
	protected boolean needsCache() {
		return true;
	}
	
	/**
	 * Fixed true, so the base class is told to treat errors from this request as silent for every
	 * player.
	 */
	@Override
	protected boolean isSilentError() {
		return true;
	}
	
	/**
	 * Listener typed on MyZoneHomeInfoEntity.
	 */
	public interface MyZoneHomeInfoCallback extends ResponseListener<MyZoneHomeInfoEntity>{
		
	}
}
