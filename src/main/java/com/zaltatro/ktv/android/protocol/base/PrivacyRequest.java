/*
 * Requests the data for the larkPrivateLastVer key without parameters and delivers the parsed
 * KtvPrivacyData to a listener. The anonymous ResponseHandler passes success on without the
 * isCache flag and forwards failure codes unchanged. It skips both when the callback is null.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KtvPrivacyData;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 获取隐私政策最新数据
 * 
 */
public class PrivacyRequest extends BaseProtocol {

	public PrivacyRequest(Context context) {
		super(context);
	}

	public interface PrivacyCallback extends ResponseListener<KtvPrivacyData> {}
	
	/**
	 * 拉取隐私政策最新数据
	 */
	public void requestPrivacy(final PrivacyCallback callback) {
		ConfigKey key = KtvConfigKeys.larkPrivateLastVer;
		// The same listener is also given to requestWithCallback as its last argument.
		super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
				new ResponseHandler<KtvPrivacyData>(KtvPrivacyData.class) {

					@Override
					public void onSuccess(KtvPrivacyData result, boolean isCache) {
						if (callback != null) {
							callback.onSuccess(result);
						}
					}

					@Override
					public void onFailure(int i, String reason, ProtocolError errCode) {
						if (callback != null) {
							callback.onFailure(i, reason, errCode);
						}
					}
				}, callback);
	}
}
