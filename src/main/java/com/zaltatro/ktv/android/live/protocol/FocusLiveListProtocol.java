/*
 * Requests the current user's followed live rooms one page at a time and hands the parsed
 * FocusLiveListInfo to the caller's listener. requestFocusList first puts the user id, paging
 * values and focusTime as parameters, then issues the request through the base class with a
 * handler that forwards success or failure. getApmEnum returns the same monitoring key that the
 * success path flags and ends, so the two share that key.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.enitity.FocusLiveListInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 我的关注直播间列表接口
 */
public class FocusLiveListProtocol extends BaseProtocol {

	public FocusLiveListProtocol(Context context) {
		super(context);
	}

	public void requestFocusList(int page, int pageSize, long focusTime, final FocusLiveListCallback l) {
		// The player id comes from GlobalUser rather than from an argument, so the list is always
		// for the current user.
		putParam("playerId", GlobalUser.getUserId());
		putParam("page", page);
		putParam("pagesize", pageSize);
		putParam("focusTime", focusTime);

		super.requestWithCallback(KtvUrlConfigKeys.focusLiveListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.focusLiveListUrl),
				new ResponseHandler<FocusLiveListInfo>(FocusLiveListInfo.class) {
			@Override
			public void onSuccess(FocusLiveListInfo data, boolean isCache) {
				// Only the success path sets the monitoring flag and ends the mark; a failure only
				// forwards the error.
				ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LIVE_MY_FOCUS, true);
				ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LIVE_MY_FOCUS, -2L);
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

	@Override
	protected ApmDataEnum getApmEnum()
	{
		return ApmDataEnum.APM_KTV_LIVE_MY_FOCUS;
	}

	/**
	 * 回调接口
	 *
	 */
	public interface FocusLiveListCallback extends ResponseListener<FocusLiveListInfo>
	{

	}
}
