/*
 * Sends player id, page and page size to the API address resolved from the songListCdnUrl key. The
 * parsed SCanSingSong, or the failure, goes to the caller's callback. The code matches
 * CanSingSongPage line for line except for the config key, so the two return the same type through
 * the same shape of callback.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.songListCdnUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SCanSingSong;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CanSingSongList extends BaseProtocol {

	public CanSingSongList(Context context) {
		super(context);
	}

	/**
	 * No default or range check is applied to page or pageSize, so zero or negative values go out
	 * unchanged.
	 */
	public void getCanSingSongList(long playerId, int page, int pageSize,
			final CanSingSongListCallback callback) {
		putParam("playerId", playerId);
		putParam("page", page);
		putParam("pageSize", pageSize);
		super.requestWithCallback(songListCdnUrl, ConfigUrls.getApiUrl(songListCdnUrl),
				new ResponseHandler<SCanSingSong>(SCanSingSong.class) {

					@Override
					public void onSuccess(SCanSingSong song, boolean isCache) {
						// A null callback makes both success and failure silent, and the isCache
						// flag is dropped.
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

	public interface CanSingSongListCallback
			extends
				ResponseListener<SCanSingSong> {

	}
}
