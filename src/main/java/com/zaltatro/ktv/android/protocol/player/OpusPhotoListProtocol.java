/*
 * Loads the photo list attached to one work, sending playerId and opusId to the API URL for
 * opusPhotoListUrl. The parsed GetOpusPhotoList or the failure code, message and ProtocolError is
 * forwarded to the OpusPhotoListCallback when it is non-null.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.GetOpusPhotoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class OpusPhotoListProtocol extends BaseProtocol {

	public OpusPhotoListProtocol(Context context) {
		super(context);
	}

	
	public void getOpusPhotoList(long playerId, long opusId, final OpusPhotoListCallback callback){
		putParam("playerId", playerId);
		putParam("opusId", opusId);
		
		ConfigKey configKey = KtvUrlConfigKeys.opusPhotoListUrl;
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		
		// Calls request with only the handler; the callback is reached solely through the
		// handler's overrides.
		super.request(configKey, baseUrl, new ResponseHandler<GetOpusPhotoList>(GetOpusPhotoList.class) {

			@Override
			public void onSuccess(GetOpusPhotoList t, boolean fromCache) {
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
			}});
	}
	
	public interface OpusPhotoListCallback extends ResponseListener<GetOpusPhotoList>{
		
	}
}
