/*
 * Requests the offline message list for one player and hands the parsed MsgInfoList to a listener.
 * The player id is added with putParam before BaseProtocol.requestWithCallback runs, using the URL
 * that ConfigUrls.getApiUrl gives for the config key.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.MsgInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 获取离线消息请求
 * 
 */
public class MsgListRequest extends BaseProtocol {

	public interface MsgListCallback extends ResponseListener<MsgInfoList> {
	}

	public MsgListRequest(Context context) {
		super(context);
	}

	public void requestMessages(long playerId, final MsgListCallback callback) {

		putParam("playerId", playerId);
		ConfigKey key = KtvConfigKeys.baseOfflineMsgSwitch;
		super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
				new ResponseHandler<MsgInfoList>(MsgInfoList.class) {

					// isCache is not passed on. Nothing happens on either path when no callback
					// was given.
					@Override
					public void onSuccess(MsgInfoList result, boolean isCache) {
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
