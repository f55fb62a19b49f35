/*
 * Pages through the viewers currently in a room and passes the parsed RoomViewerList to the
 * listener. requestViewers puts the anchor, room, paging and type parameters, then calls
 * requestWithCallback with a forwarding handler and the listener. A null listener makes both
 * callbacks do nothing.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.RoomViewerList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间当前观众列表接口
 */
public class RoomViewerProtocol extends BaseProtocol
{
	public RoomViewerProtocol(Context context) {
		super(context);
	}

	/**
	 * 获取房间观众列表
	 */
	public void requestViewers(long playerId, long roomId,  int page, int pageSize, int type, final Callback l)
	{
		// The playerId argument is sent under anchorId, so callers pass the anchor's id.
		putParam("anchorId", playerId);
		putParam("roomId", roomId);
		putParam("page", page);
		// The key here is pageSize with a capital S, spelled differently from the pagesize key in
		// the focus and live rank requests.
		putParam("pageSize", pageSize);
		putParam("type", type);

		// The listener also goes to the base call, and isCache is not forwarded on success.
		super.requestWithCallback(KtvUrlConfigKeys.roomViewersUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.roomViewersUrl), new ResponseHandler<RoomViewerList>(RoomViewerList.class) {
			@Override
			public void onSuccess(RoomViewerList data, boolean isCache)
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
	 * 获取观众列表回回调接口
	 *
	 */
	public interface Callback extends ResponseListener<RoomViewerList>
	{

	}
}
