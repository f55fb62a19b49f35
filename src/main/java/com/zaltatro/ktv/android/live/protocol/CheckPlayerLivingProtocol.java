package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LiveStatus;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 查询某个用户是否正在直播
 */
public class CheckPlayerLivingProtocol extends BaseProtocol {

	public CheckPlayerLivingProtocol(Context context) {
		super(context);
	}

	public void checkLiving(long playerId, final Callback callback) {
		putParam("playerId", playerId);
		super.request(KtvUrlConfigKeys.checkPlayerLivingUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.checkPlayerLivingUrl),
				new ResponseHandler<LiveStatus>(LiveStatus.class) {
			@Override
			public void onSuccess(LiveStatus data, boolean isCache) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
				if (callback != null) {
					callback.onFail(errorCode, errorMsg, protocolError);
				}
			}
		});
	}

	/**
	 * 回调接口
	 */
	public interface Callback {
		void onSuccess(LiveStatus status);

		void onFail(int errorCode, String errorMsg, ProtocolError protocolError);
	}
}
