/*
 * Loads the chat-room wallpaper list and hands the parsed WallpaperList to one listener. request
 * puts no parameters and calls requestWithCallback with both the forwarding handler and the
 * listener itself. The handler relays success or failure and skips a null listener, so passing
 * null does not fail inside the handler.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.WallpaperList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取聊天室壁纸数据协议
 *
 */
public class GetWallPaperListProtocol extends BaseProtocol {

	public GetWallPaperListProtocol(Context context) {
		super(context);
	}

	public void request(final Callback l)
	{
		// The listener goes to the base call as well as into the handler, and the isCache flag is
		// dropped on success.
		super.requestWithCallback(KtvUrlConfigKeys.wallPaperListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.wallPaperListUrl), new ResponseHandler<WallpaperList>(WallpaperList.class) {
			@Override
			public void onSuccess(WallpaperList data, boolean isCache)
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
	public interface Callback extends ResponseListener<WallpaperList>
	{

	}
}
