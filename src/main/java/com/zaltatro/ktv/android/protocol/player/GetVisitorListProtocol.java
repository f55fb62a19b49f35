/*
 * Loads a player's visitor log from the base URL for visitLogUrl. The response is requested as a
 * raw String and parsed here into a List of VisitorInfo using a Gson TypeToken, so the server's
 * JSON array is mapped without a wrapper DTO. The list, empty list or null, as described on
 * parseVisitors, goes to VisitorListCallback.onSuccess, while transport failures go to onFailure.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.VisitorInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetVisitorListProtocol extends BaseProtocol{

	public GetVisitorListProtocol(Context context) {
		super(context);
	}	
	
	/**
	 * 获取访客记录专用
	 */
	public void getVisitorList(long playerId, VisitorListCallback callback){
		putParam("playerId", playerId);
		
		ConfigKey configKey = KtvUrlConfigKeys.visitLogUrl;
		String baseUrl = ConfigUrls.getBaseUrl(configKey);
		
		// The handler is typed String so the base class hands over the body text and the list
		// parsing happens in parseVisitors.
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<String>(String.class) {

			@Override
			public void onSuccess(String t, boolean fromCache) {
				parseVisitors(t, fromCache);
			}

			// With a null callback nothing is parsed. A null body yields an empty list, a parse
			// exception yields null, and otherwise the list Gson produced is delivered, so callers
			// must handle both empty and null.
			public void parseVisitors(String t, boolean fromCache){
				List<VisitorInfo> visitorInfos = new ArrayList<VisitorInfo>();
				if(callback != null){
					if(t != null){
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic List<VisitorInfo>
						// type at runtime, which a plain List.class would lose.
						Type type = new TypeToken<List<VisitorInfo>>(){}.getType();
						try {
							List<VisitorInfo> dataTmp = gson.fromJson(t, type);
							visitorInfos = dataTmp;
						} catch (Exception e) {
							visitorInfos = null;
							e.printStackTrace();
						}
					}			
					callback.onSuccess(visitorInfos);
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
	 * Listener typed on the parsed list rather than on a response object.
	 */
	public interface VisitorListCallback extends ResponseListener<List<VisitorInfo>>{
		
	}
}
