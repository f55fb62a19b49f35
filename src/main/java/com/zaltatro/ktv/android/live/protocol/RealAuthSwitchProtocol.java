package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.RealAuthSwitch;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * K房开房的实名认证开关（ktv.kroom.switch.real_auth 指的地址）。
 */
public class RealAuthSwitchProtocol extends BaseProtocol {

	public RealAuthSwitchProtocol(Context context) {
		super(context);
	}

	public void request(final RealAuthSwitchCallback l) {
		super.requestWithCallback(KtvUrlConfigKeys.kroomRealAuthSwitch, ConfigUrls.getUrl(KtvUrlConfigKeys.kroomRealAuthSwitch),
				new ResponseHandler<RealAuthSwitch>(RealAuthSwitch.class) {
			@Override
			public void onSuccess(RealAuthSwitch data, boolean isCache) {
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

	public interface RealAuthSwitchCallback extends ResponseListener<RealAuthSwitch> {

	}
}
