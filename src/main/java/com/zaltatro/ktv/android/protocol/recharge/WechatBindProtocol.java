/*
 * Binds a WeChat account to the current user. It sends the openid, access token and encrypted
 * string together with the user's id and device dfid, then passes the raw response string to the
 * callback.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 充值 —— 支付管理 —— 绑定微信账号
 */
public class WechatBindProtocol extends BaseProtocol {

	public WechatBindProtocol(Context mContext) {
		super(mContext);
	}

	public void bindWechat(String openId, String accessToken, String encryptedString,
			final WechatBindCallback callback) {
		putParam("openid", openId);
		putParam("accessToken", accessToken);
		putParam("encryptedString", encryptedString);
		// playerId and dfid are read at call time from GlobalUser and AppPreferences, so the
		// caller supplies only the WeChat values.
		putParam("playerId", GlobalUser.getUserId());
		putParam("dfid", AppPreferences.getInstance().getDfid());
		ConfigKey bindingWechartUrl = KtvUrlConfigKeys.bindingWechartUrl;
		// Unlike the recharge requests, this URL comes from ConfigUrls.getUrlW, and the response
		// is kept as a plain String.
		super.request2(bindingWechartUrl, ConfigUrls.getUrlW(bindingWechartUrl), new ResponseHandler<String>(String.class) {

			@Override
			public void onSuccess(String parsedData, boolean isNet) {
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

	public interface WechatBindCallback extends ResponseListener<String> {
	}
}
