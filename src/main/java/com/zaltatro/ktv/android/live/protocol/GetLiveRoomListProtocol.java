package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LiveInfoList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 直播间列表（推荐/最新等分类 type，数据类型 dataType，分页）。getCache 先用未过期的本地缓存，没有再请求。
 */
public class GetLiveRoomListProtocol extends BaseProtocol {

	public GetLiveRoomListProtocol(Context context) {
		super(context);
	}

	public void request(int type, int page, int pageSize, int dataType, final Callback l) {
		putParams(type, page, pageSize, dataType);
		super.requestWithCallback(KtvUrlConfigKeys.roomInfoListV2Url, ConfigUrls.getUrl(KtvUrlConfigKeys.roomInfoListV2Url),
				handler(l), l);
	}

	public void getCache(int type, int dataType, int page, int pageSize, final Callback l) {
		putParams(type, page, pageSize, dataType);
		super.requestInternal(KtvUrlConfigKeys.roomInfoListV2Url, ConfigUrls.getUrl(KtvUrlConfigKeys.roomInfoListV2Url),
				true, handler(l));
	}

	private void putParams(int type, int page, int pageSize, int dataType) {
		putParam("type", type);
		putParam("dataType", dataType);
		putParam("page", page);
		putParam("pagesize", pageSize);
	}

	private ResponseHandler<LiveInfoList> handler(final Callback l) {
		return new ResponseHandler<LiveInfoList>(LiveInfoList.class) {
			@Override
			public void onSuccess(LiveInfoList data, boolean isCache) {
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
		};
	}

	public interface Callback extends ResponseListener<LiveInfoList> {

	}
}
