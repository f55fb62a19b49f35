/*
 * Reports a live room by sending the room, the report type, the reporting user's id and optional
 * text, and returns the server's Boolean reply to the listener. reportRoom puts the required
 * parameters and adds contents and contact only when they hold text. It then calls
 * requestWithCallback with a forwarding handler and the listener.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 直播 --- 举报房间
 */
public class ReportLiveRoomProtocol extends BaseProtocol
{

    public ReportLiveRoomProtocol(Context context)
    {
        super(context);
    }

    public void reportRoom(long roomId, String contents, int reportType, String contact, final Callback l)
    {
        putParam("roomId", roomId);
        // TextUtils.isEmpty is true for both null and "", so an empty value is left out rather
        // than sent.
        if(!TextUtils.isEmpty(contents)){
        	putParam("contents", (Object) contents);
        }
        putParam("reportType", reportType);
        if(!TextUtils.isEmpty(contact)){
        	putParam("contact", (Object) contact);
        }
        // The reporter is always the current GlobalUser, not an argument.
        putParam("reportId", GlobalUser.getUserId());
        // The reply is parsed as Boolean, and the handler forwards it unchanged, with isCache
        // dropped.
        super.requestWithCallback(KtvUrlConfigKeys.reportLiveroomUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.reportLiveroomUrl), new ResponseHandler<Boolean>(Boolean.class) {
			@Override
			public void onSuccess(Boolean data, boolean isCache)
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
	public interface Callback extends ResponseListener<Boolean>
	{

	}
}
