/*
 * Sends a player id and a single int song id to the API address resolved from the deleteSongUrl
 * key. The response is parsed as a Boolean and forwarded, with any failure, to the caller's
 * callback. The callback is also given to requestWithCallback directly.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.deleteSongUrl;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongAddCheck extends BaseProtocol {

	public SongAddCheck(Context context) {
		super(context);
	}

	public void requestSongAddCheck(long playerId, int songId,
			final SongAddCheckCallback callback) {
		putParam("playerId", playerId);
		// songId is one int here, unlike the List that HaveAddCanSingSong sends under the same
		// parameter name.
		putParam("songId", songId);
		super.requestWithCallback(deleteSongUrl, ConfigUrls.getApiUrl(deleteSongUrl),
				new ResponseHandler<Boolean>(Boolean.class) {

					@Override
					public void onSuccess(Boolean canSong, boolean isCache) {
						// The boxed Boolean is forwarded as the handler delivers it. A null
						// callback drops it, and isCache is ignored.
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

	public interface SongAddCheckCallback extends ResponseListener<Boolean> {

	}
}
