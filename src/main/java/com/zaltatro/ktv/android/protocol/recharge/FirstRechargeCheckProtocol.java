/*
 * Asks the server whether the current user has yet to make a first recharge and stores the answer
 * in StartupRequester's static requested and ready flags. Both outcomes clear requested. A failure
 * also clears ready, and the callback is not told of it.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.StartupRequester;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次充值检测
 */
public class FirstRechargeCheckProtocol extends BaseProtocol {
	public FirstRechargeCheckProtocol(Context mContext) {
		super(mContext);
	}

	public void checkFirstRecharge(final FirstRechargeCallback callback) {
		ConfigKey configKey = KtvConfigKeys.rechargeIsFirstRecharge;
		String url = ConfigUrls.getUrlI(configKey);
		putParam("playerId", GlobalUser.getUserId());
		super.request2(configKey, url, new ResponseHandler<String>(String.class) {

			@Override
			public void onSuccess(String parsedData, boolean isNet) {
				StartupRequester.requested = false; // 标记请求结束
				try {
					JSONObject obj = new JSONObject(parsedData);
					long playerId = obj.optLong("playerId");
					int isFirst = obj.optInt("isFirst");
					boolean ready = false;
					// The reply is applied only when its playerId matches the current user. An
					// answer for another account leaves ready unchanged and onChecked uncalled. An
					// isFirst of 1 sets ready to true, and any other value sets it to false.
					if (playerId == GlobalUser.getUserId()) {
						ready = isFirst == 1;
						StartupRequester.ready = ready;
						if (callback != null) {
							callback.onChecked();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int type, String msg, ProtocolError error) {
				StartupRequester.requested = false; // 标记请求失败
				StartupRequester.ready = false;
			}
		});
	}

	public interface FirstRechargeCallback {
		void onChecked();
	}
}
