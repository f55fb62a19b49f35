/*
 * Loads one page of recharge records and passes the parsed RechargeRecordPage straight to the
 * callback.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.recharge.RechargeRecordPage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 充值记录，酷币流水
 */
public class RechargeRecordProtocol extends BaseProtocol {

	public RechargeRecordProtocol(Context mContext) {
		super(mContext);
	}

	/**
	 * currentPageNum is sent as pageNo and eachPageNum as pageSize. For example, (2, 20) sends
	 * pageNo=2 and pageSize=20, with orderType fixed at 2.
	 */
	public void loadRechargeRecords(int currentPageNum, int eachPageNum,final RechargeRecordCallback callback) {
		putParam("pageNo", currentPageNum);
		putParam("orderType", 2);
		putParam("pageSize", eachPageNum);
		ConfigKey rechargeRecordUrl = KtvUrlConfigKeys.rechargeRecordUrl;
		// This class has no caching or silent-error override, so both follow the base class
		// defaults.
		super.request2(rechargeRecordUrl, ConfigUrls.getUrlI(rechargeRecordUrl), new ResponseHandler<RechargeRecordPage>(RechargeRecordPage.class) {

			@Override
			public void onSuccess(RechargeRecordPage parsedData, boolean isNet) {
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

	/**
	 * Callers receive the whole page object, not just its list.
	 */
	public interface RechargeRecordCallback extends ResponseListener<RechargeRecordPage> {
	}
}
