/*
 * Sends player id, page and page size to the API address resolved from the songListUrl key. The
 * parsed SCanSingSong, or the failure details, is forwarded to the callback. It differs from
 * CanSingSongList only in which config key it uses, so a change to one usually needs the same
 * change in the other.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.songListUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SCanSingSong;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CanSingSongPage extends BaseProtocol {

	public CanSingSongPage(Context context) {
		super(context);
	}

	/**
	 * The three values are put exactly as given, and the method does not validate or adjust either
	 * page field.
	 */
	public void getCanSingSongPage(long playerId, int page, int pageSize,
			final CanSingSongPageCallback callback) {
		putParam("playerId", playerId);
		putParam("page", page);
		putParam("pageSize", pageSize);
		super.requestWithCallback(songListUrl, ConfigUrls.getApiUrl(songListUrl),
				new ResponseHandler<SCanSingSong>(SCanSingSong.class) {

					@Override
					public void onSuccess(SCanSingSong song, boolean isCache) {
						// Each branch checks the callback first, so passing null swallows the
						// outcome; isCache is not forwarded.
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

	public interface CanSingSongPageCallback
			extends
				ResponseListener<SCanSingSong> {

	}
}
