package com.zaltatro.ktv.android.protocol.navigation;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.entites.KtvMainNavigationInfo;

/**
 * 首页导航（启动 tab、播放 tab 与各 tab 信息）
 */
public class NavigationProtocol extends BaseProtocol {

	public interface NavigationCallback extends ResponseListener<KtvMainNavigationInfo> {
	}

	public NavigationProtocol(Context context) {
		super(context);
	}

	public void request(final NavigationCallback callback) {
		ConfigKey key = KtvConfigKeys.larkMainhomeMainpageHot;
		super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
				new ResponseHandler<KtvMainNavigationInfo>(KtvMainNavigationInfo.class) {

			@Override
			public void onSuccess(KtvMainNavigationInfo result, boolean isCache) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int code, String reason, ProtocolError error) {
				if (callback != null) {
					callback.onFailure(code, reason, error);
				}
			}
		}, callback);
	}
}
