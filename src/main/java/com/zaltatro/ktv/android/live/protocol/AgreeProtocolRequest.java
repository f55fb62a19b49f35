package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 记下用户同意了协议 id（开播协议）；结果不用，失败时下次开播再同意。
 */
public class AgreeProtocolRequest extends BaseProtocol {

	public AgreeProtocolRequest(Context context) {
		super(context);
	}

	public void agree(int id) {
		putParam("id", id);
		super.request(KtvUrlConfigKeys.saveAgreeProtocolStatusUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.saveAgreeProtocolStatusUrl),
				new ResponseHandler<Object>(Object.class) {
			@Override
			public void onSuccess(Object data, boolean isCache) {
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
			}
		});
	}
}
