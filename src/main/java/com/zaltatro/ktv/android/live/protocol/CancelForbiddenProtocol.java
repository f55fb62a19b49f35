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
 * 解除一名观众的禁言；结果 result 为 1 表示已解除。
 */
public class CancelForbiddenProtocol extends BaseProtocol {

	public CancelForbiddenProtocol(Context context) {
		super(context);
	}

	public void cancelForbidden(long playerId, final Callback l) {
		putParam("playerId", playerId);
		super.requestWithCallback(KtvUrlConfigKeys.resumeChatRightUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.resumeChatRightUrl),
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
