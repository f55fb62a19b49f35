/*
 * Looks up the status of one recharge order by id and passes the parsed RechargeOrderStatus to a
 * ResponseListener-based callback. Results are dropped when the callback is null.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.recharge.RechargeOrderStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 充值——充值管理——获取充值订单状态
 */
public class RechargeOrderStatusProtocol extends BaseProtocol {

	public RechargeOrderStatusProtocol(Context mContext) {
		super(mContext);
	}

	public void loadOrderStatus(String orderId, final RechargeOrderStatusCallback callback) {
		putParam("orderId", orderId);
		// orderType is fixed at 2, the same value RechargeRecordProtocol sends with its record
		// query.
		putParam("orderType", 2);
		ConfigKey rechargeOrderStatusUrl = KtvUrlConfigKeys.rechargeOrderStatusUrl;
		// The URL resolves through ConfigUrls.getUrlI. Failures reach the callback with the type,
		// message and ProtocolError unchanged.
		super.request2(rechargeOrderStatusUrl, ConfigUrls.getUrlI(rechargeOrderStatusUrl), new ResponseHandler<RechargeOrderStatus>(RechargeOrderStatus.class) {

			@Override
			public void onSuccess(RechargeOrderStatus parsedData, boolean isNet) {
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

	public interface RechargeOrderStatusCallback extends ResponseListener<RechargeOrderStatus> {
	}

}
