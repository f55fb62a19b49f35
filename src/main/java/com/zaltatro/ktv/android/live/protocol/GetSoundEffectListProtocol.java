/*
 * Loads the list of live-room sound effects and passes the parsed SoundEffectList to the caller's
 * listener. request puts no parameters of its own and issues the call through request2 with the
 * configured address. The handler forwards success or failure and does nothing when the listener
 * is null.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.SoundEffectList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GetSoundEffectListProtocol extends BaseProtocol
{

	public GetSoundEffectListProtocol(Context context) {
		super(context);
	}

	public void request(final Callback l)
	{
		
        // isCache is not forwarded, so the listener cannot tell cached data from fresh data.
        super.request2(KtvUrlConfigKeys.liveroomSoundeffectListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.liveroomSoundeffectListUrl), new ResponseHandler<SoundEffectList>(SoundEffectList.class) {
			@Override
			public void onSuccess(SoundEffectList data, boolean isCache)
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
		});
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface Callback extends ResponseListener<SoundEffectList>
	{

	}

}
