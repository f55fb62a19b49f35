/*
 * Fetches a player's overall home-page counts from the API URL for playerAllInfoNumUrl, sending
 * only playerId. The parsed MyHomeInfoEntity or the failure code, message and ProtocolError is
 * forwarded to the MyHomeInfoCallback, and a null callback simply drops the result.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.MyHomeInfoEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MyHomeInfoProtocol extends BaseProtocol {

	public MyHomeInfoProtocol(Context context) {
		super(context);
	}
	
	/**
	 * The callback is both wrapped in the handler and passed as the last argument to
	 * requestWithCallback.
	 */
	public void getMyHomeInfo(long playerId, MyHomeInfoCallback callback){
		putParam("playerId", playerId);
		
		ConfigKey configKey = KtvUrlConfigKeys.playerAllInfoNumUrl;
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<MyHomeInfoEntity>(MyHomeInfoEntity.class) {

			@Override
			public void onSuccess(MyHomeInfoEntity t, boolean fromCache) {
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
	
	public interface MyHomeInfoCallback extends ResponseListener<MyHomeInfoEntity>{
		
	}
}
