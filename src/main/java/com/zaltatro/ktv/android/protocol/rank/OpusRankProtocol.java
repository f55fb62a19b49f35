/*
 * Requests the hot-works ranking for a single song by song id and hands the parsed OpusRankInfo to
 * an OpusRankCallback. This file defines that callback, and the city variant reuses it. Caching
 * and silent errors are switched on through the two overrides.
 */
package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 热门作品榜，单首
 */
public class OpusRankProtocol extends BaseProtocol {

	public OpusRankProtocol(Context mContext) {
		super(mContext);

	}

	/**
	 * Only songId is sent. A null callback is allowed, and the result is then dropped.
	 */
	public void loadOpusRank(int songId, final OpusRankCallback callback) {
		putParam("songId", songId);
		ConfigKey hotWeekListUrl = KtvUrlConfigKeys.hotWeekListUrl;
		super.request2(hotWeekListUrl, ConfigUrls.getUrlF(hotWeekListUrl), new ResponseHandler<OpusRankInfo>(OpusRankInfo.class) {

			@Override
			public void onSuccess(OpusRankInfo parsedData, boolean isNet) {
				if (callback != null) {
					callback.onSuccess(parsedData, isNet);
				}
			}

			@Override
			public void onFailure(int type, String msg, ProtocolError error) {
				if (callback != null) {
					callback.onError(type, msg, error);
				}
			}
		});
	}

	@Override
	protected boolean needsCache() {
		return true;
	}

	@Override
	protected boolean isSilentError() {
		return true;
	}

	public interface OpusRankCallback {

		/**
		 * The handler passes its isNet flag into this parameter unchanged, so isCache means
		 * whatever request2 reports as isNet.
		 */
		public void onSuccess(OpusRankInfo parsedData, boolean isCache);

		public void onError(int type, String msg, ProtocolError error);
	}

}
