/*
 * Lists the songs a viewer has already requested for an anchor and hands the parsed
 * GuestChooseSongList to the listener. requestSelectedSongs puts both ids, then calls
 * requestWithCallback with the handler and the listener. The handler forwards the result or the
 * error and skips a null listener.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.GuestChooseSongList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 观众己点歌曲列表接口
 */
public class GuestHadSelectedSongProtocol extends BaseProtocol
{

	public GuestHadSelectedSongProtocol(Context context) {
		super(context);
	}

	public void requestSelectedSongs(long anchorId, long playerId, final Callback l) {
		putParam("anchorId", anchorId);
		putParam("playerId", playerId);
		
		// Both the handler and the listener go to the base call, and success ignores whether the
		// data came from cache.
		super.requestWithCallback(KtvUrlConfigKeys.selfDemandListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.selfDemandListUrl), new ResponseHandler<GuestChooseSongList>(GuestChooseSongList.class) {
			@Override
			public void onSuccess(GuestChooseSongList data, boolean isCache)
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
	public interface Callback extends ResponseListener<GuestChooseSongList>
	{

	}
}
