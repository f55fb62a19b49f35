/*
 * Submits a gold-coin withdrawal as a raw POST rather than through the base request helpers, then
 * parses the JSON reply itself. Connectivity and the resolved URL are checked first; either
 * problem is reported to the failure callback as a client error and nothing is sent. A server
 * reply with code 0 passes the data flag to onWithdrawSuccess. Any other code, a parse error or an
 * HTTP failure goes to onWithdrawFailure as a server error.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient.BinaryResponseCallback;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 充值——提现
 */
public class CashOutProtocol extends BaseProtocol {
	public CashOutProtocol(Context mContext) {
		super(mContext);
	}

	public void withdrawGold(long goldCoinNum, int rmbNum, final CashOutCallback callback) {
		withdrawGoldByKey(KtvUrlConfigKeys.goldcoinWithdrawUrl, goldCoinNum, rmbNum, callback);
	}

	public void withdrawGoldByKey(ConfigKey key, long goldCoinNum, int rmbNum, final CashOutCallback callback) {
		if (!CommonUtils.isNetworkConnected(context)) {
			notifyFailure(callback, context.getString(R.string.ktv_no_network), ProtocolError.client);
			return;
		}
		String url = ConfigUrls.getUrlI(key);
		if (TextUtils.isEmpty(url)) {
			notifyFailure(callback, "地址有误", ProtocolError.client);
			return;
		}
		// Headers and network mode are set on the shared httpClient, and the parameters are put,
		// before buildRequestEntity reads them.
		httpClient.setHeaders(getCommonHeaders());
		httpClient.setNetworkMode(NetworkCallback.Mode.flagB);
		putParam("dfid", AppPreferences.getInstance().getDfid());
		putParam("goldCoinNum", goldCoinNum);
		putParam("rmbNum", rmbNum);
		httpClient.post(key, url, buildRequestEntity(url), new BinaryResponseCallback() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				if (callback == null) {
					return;
				}
				String ret = null;
				try {
					ret = new String(binaryData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogUtils.error(e);
				}
				try {
					JSONObject json = new JSONObject(ret);
					int status = json.getInt("code");
					// For example, {"code":0,"data":{"flag":1}} gives onWithdrawSuccess(1), and a
					// missing flag gives 0. A missing data object throws and is reported as a
					// failed withdrawal.
					if (status == 0) {
						JSONObject data = json.getJSONObject("data");
						int flag = data.optInt("flag", 0);
						callback.onWithdrawSuccess(flag);
					} else {
						// Uses the server's msg when present, otherwise the default
						// withdrawal-failed text.
						String msg = json.optString("msg", "提现失败");
						notifyFailure(callback, msg, ProtocolError.server);
					}
				} catch (Exception e) {
					LogUtils.error(e);
					notifyFailure(callback, "提现失败", ProtocolError.server);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content) {
				// The raw response content is passed on as the failure message.
				notifyFailure(callback, content, ProtocolError.server);
			}
		});
	}

	private void notifyFailure(CashOutCallback callback, String msg, ProtocolError errType) {
		if (callback != null) {
			callback.onWithdrawFailure(msg, errType);
		}
	}

	public interface CashOutCallback {
		public void onWithdrawSuccess(int flag);

		public void onWithdrawFailure(String msg, ProtocolError errType);
	}
}
