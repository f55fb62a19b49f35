package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LiveRoomEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 主播的直播间信息（房间号、名称、封面、壁纸、主播、是否在播）：开播页预填与观众进房都用它。
 */
public class GetCreateRoomInfoProtocol extends BaseProtocol {

	public GetCreateRoomInfoProtocol(Context context) {
		super(context);
	}

	public void request(long anchorId, final Callback l) {
		putParam("anchorId", anchorId);
		super.requestWithCallback(KtvUrlConfigKeys.roomInfoUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.roomInfoUrl),
				new ResponseHandler<LiveRoomEntity>(LiveRoomEntity.class) {
			@Override
			public void onSuccess(LiveRoomEntity data, boolean isCache) {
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

	public interface Callback extends ResponseListener<LiveRoomEntity> {

	}
}
