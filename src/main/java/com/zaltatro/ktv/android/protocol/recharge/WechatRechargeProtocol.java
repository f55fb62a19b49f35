/*
 * Places a WeChat app recharge order, reusing AmountRechargeProtocol's base setup and APM entry
 * but parsing the reply as RechargeByWechatInfo. loadWechatRecharge sends the amount as a string,
 * appType share and fromType 5 to the WeChat app recharge key. loadWechatRechargeByKey lets
 * callers send the parameters already put to another key.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.recharge.RechargeByWechatInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 充值＋微信充值
 */
public class WechatRechargeProtocol extends AmountRechargeProtocol {

	public WechatRechargeProtocol(Context mContext) {
		super(mContext);
	}

	public void loadWechatRecharge(float amount, int payType, final WechatRechargeCallback callback) {
		// The float amount is turned into a string the way Java prints floats, so 6.0f becomes
		// "6.0", unlike the int amounts in the other recharges.
		putParam("amount", amount + "");
		putParam("appType", "share");
		putParam("fromType", 5);
		loadWechatRechargeByKey(KtvUrlConfigKeys.rechargeWxAppUrl, callback);
	}

	public void loadWechatRechargeByKey(ConfigKey key, final WechatRechargeCallback callback) {
		super.request2(key, ConfigUrls.getUrlI(key), new ResponseHandler<RechargeByWechatInfo>(RechargeByWechatInfo.class) {

			@Override
			public void onSuccess(RechargeByWechatInfo parsedData, boolean isNet) {
				// APM completion is recorded on every success, before the null check on the
				// callback.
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

	public interface WechatRechargeCallback extends ResponseListener<RechargeByWechatInfo> {
	}
}
