/*
 * Puts one player id on the instance and calls requestWithCallback with the API address resolved
 * from the playerSingSongListUrl key. The parsed SCanSingSong, or the failure details, goes to the
 * caller's callback. The same callback is handed twice: once wrapped by the anonymous handler, and
 * once directly as the final argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.playerSingSongListUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SCanSingSong;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CanSingSong2 extends BaseProtocol {

	public CanSingSong2(Context con) {
		super(con);
	}

	/**
	 * 查询用户可唱歌曲
	 * 
	 * @param playerId
	 * @param callback
	 */
	public void getCanSingSong(long playerId,
			final CanSingSongCallback callback) {
		// The player id is sent exactly as passed, with no check for zero or negative values.
		putParam("playerId", playerId);
		super.requestWithCallback(playerSingSongListUrl,
				ConfigUrls.getApiUrl(playerSingSongListUrl),
				new ResponseHandler<SCanSingSong>(SCanSingSong.class) {

					@Override
					public void onSuccess(SCanSingSong song, boolean isCache) {
						// With a null callback both outcomes are discarded, and isCache is not
						// passed on.
						if (callback != null) {
							callback.onSuccess(song);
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

	public interface CanSingSongCallback extends ResponseListener<SCanSingSong> {

	}
}
