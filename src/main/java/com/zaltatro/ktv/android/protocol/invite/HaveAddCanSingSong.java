/*
 * Sends a player id and a list of song ids to the API address resolved from the checkSongUrl key.
 * The parsed SHaveAddCanSingSong, or the error code, message and ProtocolError, goes to the
 * caller's callback. The callback is also given to requestWithCallback as its final argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.checkSongUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SHaveAddCanSingSong;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

public class HaveAddCanSingSong extends BaseProtocol {

	public HaveAddCanSingSong(Context con) {
		super(con);
	}

	/**
	 * 能否点唱已添加的歌曲判断
	 * 
	 * @param playerId
	 * @param list
	 * @param callback
	 */
	public void getHaveAddCanSingSong(long playerId, List<Integer> list,
			final HaveAddCanSingSongCallback callback) {
		putParam("playerId", playerId);
		// The whole List is put as one value under the singular key "songId", and putParam decides
		// how it is encoded. An empty or null list is passed on without any check here.
		putParam("songId", list);
		super.requestWithCallback(checkSongUrl,
				ConfigUrls.getApiUrl(checkSongUrl),
				new ResponseHandler<SHaveAddCanSingSong>(
						SHaveAddCanSingSong.class) {

					@Override
					public void onSuccess(SHaveAddCanSingSong song,
							boolean isCache) {
						// If the callback is null, the result is dropped and the isCache flag is
						// ignored.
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

	public interface HaveAddCanSingSongCallback
			extends
				ResponseListener<SHaveAddCanSingSong> {

	}
}
