package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.CertificationInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 开播前查询用户的个人认证状态。
 */
public class GetCertificationInfoProtocol extends BaseProtocol {

	public GetCertificationInfoProtocol(Context context) {
		super(context);
	}

	public void request(long playerId, final Callback l) {
		putParam("playerId", playerId);
		super.requestWithCallback(KtvUrlConfigKeys.checkPlayerCertificationInfoUrl,
				ConfigUrls.getUrl(KtvUrlConfigKeys.checkPlayerCertificationInfoUrl),
				new ResponseHandler<CertificationInfo>(CertificationInfo.class) {
			@Override
			public void onSuccess(CertificationInfo data, boolean isCache) {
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

	public interface Callback extends ResponseListener<CertificationInfo> {

	}
}
