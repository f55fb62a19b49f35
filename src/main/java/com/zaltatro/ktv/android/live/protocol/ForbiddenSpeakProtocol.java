package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 主播在直播间禁言一名观众 time（服务端的禁言时长档）；结果 result 为 1 表示成功。
 */
public class ForbiddenSpeakProtocol extends BaseProtocol {

	public ForbiddenSpeakProtocol(Context context) {
		super(context);
	}

	public void forbid(long playerId, long roomId, int time, final Callback l) {
		putParam("playerId", playerId);
		putParam("roomId", roomId);
		putParam("time", time);
		super.requestWithCallback(KtvUrlConfigKeys.banPlayerUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.banPlayerUrl),
				new ResponseHandler<ResultEntity>(ResultEntity.class) {
			@Override
			public void onSuccess(ResultEntity data, boolean isCache) {
				if (l != null) {
					l.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
				if (l != null) {
					l.onFailure(errorCode, errorMsg, protocolError);
				}
			}
		}, l);
	}

	public interface Callback extends ResponseListener<ResultEntity> {

	}
}
