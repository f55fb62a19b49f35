/*
 * Places a recharge order through the phone-card recharge key, sending the amount, the description
 * (as info), a pay type and a fromType. The parsed RechargeInfo goes to a callback. On success it
 * records APM completion under the overall recharge entry, which getApmEnum also reports to the
 * base class.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.recharge.RechargeInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 充值——第三方支付充值
 */
public class PayTypeRechargeProtocol extends BaseProtocol {
	public PayTypeRechargeProtocol(Context mContext) {
		super(mContext);
	}

	public void loadPayTypeRecharge(int amount, String type,  String desc, int fromType, final PayTypeRechargeCallback callback) {
		ConfigKey rechargeByPhoneCardUrl = KtvUrlConfigKeys.rechargeByPhoneCardUrl;
		String url = ConfigUrls.getUrlI(rechargeByPhoneCardUrl);
		// Here the amount is put as an int, while the amount and card recharges send it as a
		// string.
		putParam("amount", amount);
		putParam("info", desc);
		putParam("paytype", type);
		putParam("fromType", fromType);
		request2(rechargeByPhoneCardUrl, url, new ResponseHandler<RechargeInfo>(RechargeInfo.class) {

			@Override
			public void onSuccess(RechargeInfo parsedData, boolean isNet) {
				// The APM flag and end mark are recorded before the callback, even when the
				// callback is null.
				ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_RECHARGE_ALL, true);
				ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_RECHARGE_ALL, -2L);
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
	protected ApmDataEnum getApmEnum() {
		return ApmDataEnum.APM_KTV_RECHARGE_ALL;
	}


	public interface PayTypeRechargeCallback extends ResponseListener<RechargeInfo> {
	}
}
