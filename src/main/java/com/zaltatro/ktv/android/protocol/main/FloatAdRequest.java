package com.zaltatro.ktv.android.protocol.main;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 首页弹窗广告
 */
public class FloatAdRequest extends BaseProtocol {

	public interface FloatAdListener extends ResponseListener<KtvFloatAd> {
	}

	public FloatAdRequest(Context context) {
		super(context);
	}

	public void request(final FloatAdListener listener) {
		ConfigKey key = KtvConfigKeys.homepagePopupAdvert;
		super.requestWithCallback(key, ConfigUrls.getHomepagePopupAdvertUrl(key),
				new ResponseHandler<KtvFloatAd>(KtvFloatAd.class) {

			@Override
			public void onSuccess(KtvFloatAd result, boolean isCache) {
				if (listener != null) {
					listener.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int code, String reason, ProtocolError error) {
				if (listener != null) {
					listener.onFailure(code, reason, error);
				}
			}
		}, listener);
	}
}
