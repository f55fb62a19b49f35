/*
 * Enters a live room as a viewer and returns the parsed RoomInfo through one listener. enterRoom
 * puts the anchor, room and guest ids, then calls requestWithCallback with a handler that forwards
 * success or failure and does nothing if the listener is null.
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
 * 观众进入房间接口
 *
 */
public class GuestEnterRoomProtocol extends BaseProtocol {

	public GuestEnterRoomProtocol(Context context) {
		super(context);
	}

	public void enterRoom(long anchorId, long roomId, long guestId, final Callback l) {
		putParam("anchorId", anchorId);
		putParam("roomId", roomId);
		// The guest's id goes under the key playerId, while the anchor keeps its own anchorId key.
		putParam("playerId", guestId);
		
		// This uses the enter-room address, separate from the one RoomInfoProtocol uses for a
		// single anchor id; isCache is dropped.
		super.requestWithCallback(KtvUrlConfigKeys.enterRoomV2Url, ConfigUrls.getUrl(KtvUrlConfigKeys.enterRoomV2Url), new ResponseHandler<RoomInfo>(RoomInfo.class) {
			@Override
			public void onSuccess(RoomInfo data, boolean isCache)
			{
				if (l != null)
				{
					l.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError)
			{
				if (l != null)
				{
					l.onFailure(errorCode, errorMsg, protocolError);
				}
			}
		}, l);
	}
	
	/**
	 * 回调接口
	 *
	 */
	public interface Callback extends ResponseListener<RoomInfo>
	{

	}
}
