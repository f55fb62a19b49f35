/*
 * Requests the visitor count for a player from the base URL for visitNum and hands the parsed
 * VisitorNum, or the failure details, to the VisitorNumCallback when one is supplied. Each request
 * carries the current time as a parameter.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.VisitorNum;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 访客数
 *
 */
public class GetVisitorNumProtocol extends BaseProtocol{

	public GetVisitorNumProtocol(Context context) {
		super(context);
	}
	
	/**
	 * 获取访客数
	 */
	public void getVisitorNum(long playerId, VisitorNumCallback callback){
		putParam("playerId", playerId);
		// The millisecond timestamp gives every request a different query value, so two calls for
		// the same player never send identical parameters.
		putParam("_t", System.currentTimeMillis());
		
		ConfigKey configKey = KtvConfigKeys.visitNum;
		// Uses getBaseUrl rather than getApiUrl, so the endpoint comes from a different URL group
		// than most sibling protocols.
		String baseUrl = ConfigUrls.getBaseUrl(configKey);
		
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<VisitorNum>(VisitorNum.class) {

			@Override
			public void onSuccess(VisitorNum t, boolean fromCache) {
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
	
	public interface VisitorNumCallback extends ResponseListener<VisitorNum>{
		
	}
	
}
