/*
 * Asks the server for a push-stream address for a player and channel, and times the call with the
 * monitoring manager. request puts identity, device and stream parameters, starts the monitoring
 * mark and tags it with the contact mode, then issues the request through the alternate configured
 * address. The success handler sets the flag and ends the mark before forwarding KtvPushRtmpInfo,
 * and getApmEnum returns the same key used for the mark.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.protocol.bean.KtvPushRtmpInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取推流地址接口
 * 
 */
public class GetPushRtmpInfoProtocol extends BaseProtocol
{

	public GetPushRtmpInfoProtocol(Context context) {
		super(context);
	}

	public void request(long playerId, int channelId, int isContact,Callback l)
	{

		putParam("kugouId", playerId);
		putParam("streamType", channelId);
		putParam("platPid", 5);
		// The version code is sent as a string, and the cast to Object picks the putParam overload
		// that takes Object, as for the other string values below.
		putParam("version", (Object) String.valueOf(DeviceUtils.getVersionCode(context)));
		putParam("category" , (Object) "android");
		putParam("supportPro" , 1);

		putParam("streamChannel" , (Object) "ktv");
		putParam("ua" , (Object) "ktv-example-android");
		// The token is read from UserEnvironment when the request is built.
		putParam("token", (Object) UserEnvironment.getToken());
		putParam("isContact", isContact);
		

		ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LIVE_GET_PUSH_STREAM_ADDR, -2L);
		// isContact 0 records "1" and any other value records "2"; for example, isContact 1 gives
		// "2".
		ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_GET_PUSH_STREAM_ADDR, "para", isContact == 0 ? "1" : "2");
        
		// This path uses getAlternateUrl and request2 and does not pass the listener to the base
		// call, unlike the files that use requestWithCallback.
		super.request2(KtvUrlConfigKeys.getPushStreamUrl, ConfigUrls.getAlternateUrl(KtvUrlConfigKeys.getPushStreamUrl), new ResponseHandler<KtvPushRtmpInfo>(KtvPushRtmpInfo.class) {
			@Override
			public void onSuccess(KtvPushRtmpInfo data, boolean isCache)
			{
				ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LIVE_GET_PUSH_STREAM_ADDR, true);
				ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LIVE_GET_PUSH_STREAM_ADDR, -2L);
				if (l != null)
				{
					l.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError)
			{
				// Failure forwards the error without setting the flag or ending the mark started
				// above.
				if (l != null)
				{
					l.onFailure(errorCode, errorMsg, protocolError);
				}
			}
		});
	}
	
	@Override
	protected ApmDataEnum getApmEnum()
	{
		return ApmDataEnum.APM_KTV_LIVE_GET_PUSH_STREAM_ADDR;
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface Callback extends ResponseListener<KtvPushRtmpInfo>
	{

	}

}
