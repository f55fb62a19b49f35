/*
 * Sends a player id and a single int song id to the API address resolved from the addSongUrl key.
 * The Boolean answer, or the failure details, is passed to the caller's callback. The code is
 * identical to SongAddCheck except for the config key.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.addSongUrl;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongAddable extends BaseProtocol {

	public SongAddable(Context context) {
		super(context);
	}

	public void requestSongAddable(long playerId, int songId,
			final SongAddableCallback callback) {
		// Neither value is checked before it is put, so a zero songId is sent as is.
		putParam("playerId", playerId);
		putParam("songId", songId);
		super.requestWithCallback(addSongUrl, ConfigUrls.getApiUrl(addSongUrl),
				new ResponseHandler<Boolean>(Boolean.class) {

					@Override
					public void onSuccess(Boolean canSong, boolean isCache) {
						// If the callback is null the answer is dropped, and the isCache flag is
						// never forwarded.
						if (callback != null) {
							callback.onSuccess(canSong);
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

	public interface SongAddableCallback extends ResponseListener<Boolean> {

	}
}
