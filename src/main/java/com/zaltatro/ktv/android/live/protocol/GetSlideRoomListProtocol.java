/*
 * Fetches the room list for a sliding browser, filtered by type and sex, and forwards the parsed
 * SlideRoomList to one listener. request puts both filters as parameters, then issues the call
 * through request2. Its handler passes success or failure straight on and does nothing for a null
 * listener.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.SlideRoomList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 拉取房间列表信息
 *
 */
public class GetSlideRoomListProtocol extends BaseProtocol {

	public GetSlideRoomListProtocol(Context context) {
		super(context);
	}

	/**
	 * 请求房间列表
	 */
	public void request(int type, int sex, final Callback l) {
		putParam("type", type);
		putParam("sex", sex);

		// Unlike the requestWithCallback files, the listener is not passed to the base call and is
		// only captured by the handler; isCache is ignored.
		super.request2(KtvUrlConfigKeys.slideRoomListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.slideRoomListUrl), new ResponseHandler<SlideRoomList>(SlideRoomList.class) {
			@Override
			public void onSuccess(SlideRoomList data, boolean isCache) {
				if (l != null) {
					l.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
				if (l != null) {
					l.onFailure(errorCode, errorMsg, protocolError);
				}
			}
		});
	}

	/**
	 * 回调接口
	 *
	 */
			public interface Callback extends ResponseListener<SlideRoomList>
	{

	}
}
