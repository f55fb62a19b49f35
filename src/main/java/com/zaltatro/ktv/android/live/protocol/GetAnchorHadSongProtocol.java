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
 * 主播待处理的点歌列表（观众给主播点的歌）。
 */
public class GetAnchorHadSongProtocol extends BaseProtocol {

	public GetAnchorHadSongProtocol(Context context) {
		super(context);
	}

	public void request(long anchorId, final Callback l) {
		putParam("anchorId", anchorId);
		super.requestWithCallback(KtvUrlConfigKeys.anchorDemandListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.anchorDemandListUrl),
				new ResponseHandler<GuestChooseSongList>(GuestChooseSongList.class) {
			@Override
			public void onSuccess(GuestChooseSongList data, boolean isCache) {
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

	public interface Callback extends ResponseListener<GuestChooseSongList> {

	}
}
