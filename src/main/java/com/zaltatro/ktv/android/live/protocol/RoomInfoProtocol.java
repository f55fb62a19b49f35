/*
 * Fetches room information for an anchor and forwards the parsed RoomInfo to the caller.
 * requestRoomInfo puts the anchor id as the only parameter, then calls requestWithCallback with a
 * handler that relays success or failure and skips a null listener.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.RoomInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取房间信息的接口
 */
public class RoomInfoProtocol extends BaseProtocol {
	public RoomInfoProtocol(Context context) {
		super(context);
	}

	public void requestRoomInfo(long anchorId, final RoomInfoCallback l) {
		putParam("anchorId", anchorId);

		// This uses the enter-my-room address, while GuestEnterRoomProtocol uses another address
		// and also sends the room and player ids.
		super.requestWithCallback(KtvUrlConfigKeys.enterMyRoomUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.enterMyRoomUrl),
				new ResponseHandler<RoomInfo>(RoomInfo.class) {
			@Override
			public void onSuccess(RoomInfo data, boolean isCache) {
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
		}, l);
	}

	/**
	 * 回调接口
	 *
	 */
	public interface RoomInfoCallback extends ResponseListener<RoomInfo>
	{

	}
}
