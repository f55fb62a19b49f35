package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.AgreeLiveProtocolStatus;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 用户对某类协议（type，开播协议为 2）的同意状态。
 */
public class GetAgreeStatusProtocol extends BaseProtocol {

	public GetAgreeStatusProtocol(Context context) {
		super(context);
	}

	public void request(int type, final GetAgreeStatusCallback l) {
		putParam("type", type);
		super.requestWithCallback(KtvUrlConfigKeys.agreeProtocolStatusUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.agreeProtocolStatusUrl),
				new ResponseHandler<AgreeLiveProtocolStatus>(AgreeLiveProtocolStatus.class) {
			@Override
			public void onSuccess(AgreeLiveProtocolStatus data, boolean isCache) {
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

	public interface GetAgreeStatusCallback extends ResponseListener<AgreeLiveProtocolStatus> {

	}
}
