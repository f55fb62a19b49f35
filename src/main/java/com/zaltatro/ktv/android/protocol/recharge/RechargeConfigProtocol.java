/*
 * Fetches the list of recharge options and gives the callback only the list inside the parsed
 * RechargeConfigPage. The cdnMode flag switches from the regular config key to its CDN key. No
 * parameters are put here.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.recharge.RechargeConfigDto;
import com.zaltatro.dto.sing.recharge.RechargeConfigPage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

/**
 * 充值管理——充值————支持充值数量获取
 */
public class RechargeConfigProtocol extends BaseProtocol {

	public RechargeConfigProtocol(Context mContext) {
		super(mContext);
	}

	public void loadRechargeConfig(boolean cdnMode, final RechargeConfigCallback callback) {
		ConfigKey rechargeChargeConfigUrl = KtvUrlConfigKeys.rechargeChargeConfigUrl;
		// Both keys resolve through getUrlI, so the only difference between the two modes is the
		// config key.
		if(cdnMode){
			rechargeChargeConfigUrl = KtvUrlConfigKeys.rechargeChargeConfigCdnUrl;
		}
		
		super.request2(rechargeChargeConfigUrl, ConfigUrls.getUrlI(rechargeChargeConfigUrl),
				new ResponseHandler<RechargeConfigPage>(RechargeConfigPage.class) {

					@Override
					public void onSuccess(RechargeConfigPage parsedData, boolean isNet) {
						if (callback != null) {
							// The page wrapper is unwrapped here, so callers never see
							// RechargeConfigPage itself.
							callback.onSuccess(parsedData.getList());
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
	 * Callers implement ResponseListener over List<RechargeConfigDto>, which matches the unwrapped
	 * list.
	 */
	public interface RechargeConfigCallback extends ResponseListener<List<RechargeConfigDto>> {
	}
}
