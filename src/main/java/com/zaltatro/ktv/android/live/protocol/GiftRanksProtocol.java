/*
 * Fetches a room's gift ranking for an anchor and passes the parsed GiftRankList to the caller.
 * requestGiftRanks puts the anchor, room and type parameters, then calls requestWithCallback with
 * a handler that forwards the result or the error and ignores a null listener.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.GiftRankList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 礼物排行榜接口
 */
public class GiftRanksProtocol extends BaseProtocol
{

	public GiftRanksProtocol(Context context) {
		super(context);
	}

	/**
	 * 获取礼物排行榜
	 */
	public void requestGiftRanks(long playerId, long roomId, int type, final Callback l)
	{
		// The playerId argument is sent under the key anchorId, so callers pass the anchor's id
		// here.
		putParam("anchorId", playerId);
		putParam("roomId", roomId);
		putParam("type", type);

		// The listener is passed both inside the handler and to the base call, and isCache is not
		// forwarded on success.
		super.requestWithCallback(KtvUrlConfigKeys.giftRanksUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.giftRanksUrl), new ResponseHandler<GiftRankList>(GiftRankList.class) {
			@Override
			public void onSuccess(GiftRankList data, boolean isCache)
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
	 * 获取礼物排行榜用户列表回调
	 *
	 */
	public interface Callback extends ResponseListener<GiftRankList>
	{

	}

}
