package com.zaltatro.ktv.android.protocol.invitedetail;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.inviteDetailUrl;

import android.content.Context;

import com.zaltatro.dto.sing.news.ChatInviteDetailInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Fetches the detail of one song invitation for the current player.
 */
public class InviteDetailProtocol extends BaseProtocol {

	public InviteDetailProtocol(Context context) {
		super(context);
	}

	/**
	 * 约歌详情
	 */
	public void request(long playerId, long inviteId, final InviteDetailCallback callback) {
		putParam("playerId", playerId);
		putParam("inviteId", inviteId);
		super.requestWithCallback(inviteDetailUrl, ConfigUrls.getApiUrl(inviteDetailUrl),
				new ResponseHandler<ChatInviteDetailInfo>(ChatInviteDetailInfo.class) {

					@Override
					public void onSuccess(ChatInviteDetailInfo info, boolean isCache) {
						if (callback != null) {
							callback.onSuccess(info);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
						if (callback != null) {
							callback.onFailure(errorCode, errorMessage, protocolError);
						}
					}
				}, callback);
	}

	public interface InviteDetailCallback extends ResponseListener<ChatInviteDetailInfo> {

	}
}
