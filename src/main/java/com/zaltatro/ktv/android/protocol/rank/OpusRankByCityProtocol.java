/*
 * Requests the hot-works ranking for one song, limited to one city, and forwards the parsed
 * OpusRankInfo to the caller's OpusRankProtocol.OpusRankCallback. The song id and city code are
 * put as request parameters before request2 sends them. The overrides ask the base class for a
 * cached response and for silent error handling.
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
 * 热门作品榜，单首，指定城市
 */
public class OpusRankByCityProtocol extends BaseProtocol {

	public OpusRankByCityProtocol(Context mContext) {
		super(mContext);

	}

	/**
	 * The callback may be null. Both handler branches check it, so the request still runs but its
	 * result is dropped.
	 */
	public void loadOpusRankInCity(int songId, int cityCode, final OpusRankProtocol.OpusRankCallback callback) {
		putParam("songId", songId);
		putParam("cityCode", cityCode);
		ConfigKey cityHotListUrl = KtvUrlConfigKeys.cityHotListUrl;
		super.request2(cityHotListUrl, ConfigUrls.getUrlF(cityHotListUrl), new ResponseHandler<OpusRankInfo>(OpusRankInfo.class) {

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

}
