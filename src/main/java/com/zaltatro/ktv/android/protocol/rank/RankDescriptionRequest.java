package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.SongRankDescription;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 排行榜说明：各榜单（总榜、地区、合唱、月榜、周榜、好友、精选）的标题与说明文字
 */
public class RankDescriptionRequest extends BaseProtocol {

	public RankDescriptionRequest(Context mContext) {
		super(mContext);
	}

	public void load(final RankDescriptionCallback callback) {
		ConfigKey rankExplainUrl = KtvUrlConfigKeys.rankExplainUrl;
		super.request2(rankExplainUrl, ConfigUrls.getUrlF(rankExplainUrl), new ResponseHandler<SongRankDescription>(SongRankDescription.class) {

			@Override
			public void onSuccess(SongRankDescription parsedData, boolean isNet) {
				if (callback != null) {
					callback.onSuccess(parsedData);
				}
			}

			@Override
			public void onFailure(int type, String msg, ProtocolError error) {
				if (callback != null) {
					callback.onFailure(type, msg, error);
				}
			}
		});
	}

	@Override
	protected boolean needsCache() {
		return true;
	}

	public interface RankDescriptionCallback {

		void onSuccess(SongRankDescription description);

		void onFailure(int code, String message, ProtocolError error);
	}
}
