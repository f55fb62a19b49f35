/*
 * Places a recharge order and returns the parsed RechargeInfo to a callback, recording APM
 * completion under the overall recharge entry on success. loadAmountRecharge sets the amount and a
 * fixed fromType of 5 and sends them to the Alipay recharge key. Subclasses put their own
 * parameters and then call loadAmountRechargeByKey with another key.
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
 * 充值——支付宝充值
 */
public class AmountRechargeProtocol extends BaseProtocol {

	public AmountRechargeProtocol(Context mContext) {
		super(mContext);
	}

	public void loadAmountRecharge(int amount, int payType, final AmountRechargeCallback callback) {
		// The amount is sent as a string, so 50 becomes "50".
		putParam("amount", amount + "");
		putParam("fromType", 5);
		loadAmountRechargeByKey(KtvUrlConfigKeys.rechargeByAlipayUrl, callback);
	}

	/**
	 * Sends whatever parameters were put beforehand, so callers put them first. The URL comes from
	 * ConfigUrls.getUrlI for the given key.
	 */
	public void loadAmountRechargeByKey(ConfigKey key, final AmountRechargeCallback callback) {
		super.request2(key, ConfigUrls.getUrlI(key), new ResponseHandler<RechargeInfo>(RechargeInfo.class) {

			@Override
			public void onSuccess(RechargeInfo parsedData, boolean isNet) {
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

	public interface AmountRechargeCallback extends ResponseListener<RechargeInfo> {
	}
}
