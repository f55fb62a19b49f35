/*
 * Requests VideoUpgradeInfo from the API URL for the videoUpgrade key and delivers it to a
 * listener. No parameters are added. An anonymous ResponseHandler forwards success without the
 * isCache flag and failure unchanged, doing nothing when the callback is null.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.VideoUpgradeInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 视频升级
 * 
 */
public class VideoUpgradeRequest extends BaseProtocol {

	public interface VideoUpgradeCallback extends ResponseListener<VideoUpgradeInfo> {}

	public VideoUpgradeRequest(Context context) {
		super(context);
	}

	public void checkVideoUpgrade(final VideoUpgradeCallback callback) {
		ConfigKey key = KtvConfigKeys.videoUpgrade;
		super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
				new ResponseHandler<VideoUpgradeInfo>(VideoUpgradeInfo.class) {

			@Override
			public void onSuccess(VideoUpgradeInfo result, boolean isCache) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int code, String reason, ProtocolError errCode) {
				if (callback != null) {
					callback.onFailure(code, reason, errCode);
				}
			}
		}, callback);
	}
}
