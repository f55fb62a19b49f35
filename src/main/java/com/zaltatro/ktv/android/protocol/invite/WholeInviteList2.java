/*
 * Requests WholeInviteList data using page, pageSize and cursorId, with no player id. The address
 * comes from ConfigUrls.getUrl for the wholeInviteSongListUrl key. The parsed list, or the error
 * code, message and ProtocolError, goes to the caller's callback, which is also passed as the
 * final argument.
 */
package com.zaltatro.ktv.android.protocol.invite;

import static com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys.wholeInviteSongListUrl;

import android.content.Context;

import com.zaltatro.dto.sing.invite.WholeInviteList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Renaming this class to WholeInviteList would clash with the imported DTO of that simple name.
 */
public class WholeInviteList2 extends BaseProtocol {

	public WholeInviteList2(Context contex) {
		super(contex);
	}

	/**
	 * 获取全部邀请歌曲列表
	 * 
	 * @param page
	 * @param pageSize
	 * @param cursorId
	 * @param callback
	 */
	public void getWholeInviteList(int page, int pageSize, long cursorId,
			final WholeInviteListCallback callback) {
		// page and cursorId are both sent on every call, and nothing here makes one take
		// precedence over the other.
		putParam("page", page);
		putParam("pageSize", pageSize);
		putParam("cursorId", cursorId);
		// Unlike every other request in this package, the address is resolved with
		// ConfigUrls.getUrl rather than getApiUrl. Switching the call would change which resolver
		// builds the address.
		super.requestWithCallback(wholeInviteSongListUrl,
				ConfigUrls.getUrl(wholeInviteSongListUrl),
				new ResponseHandler<WholeInviteList>(WholeInviteList.class) {

					@Override
					public void onSuccess(WholeInviteList list, boolean isCache) {
						// A null callback drops both outcomes, and isCache is not passed on.
						if (callback != null) {
							callback.onSuccess(list);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage,
							ProtocolError protocolError) {
						if (callback != null) {
							callback.onFailure(errorCode, errorMessage,
									protocolError);
						}
					}
				}, callback);
	}

	public interface WholeInviteListCallback
			extends
				ResponseListener<WholeInviteList> {

	}
}
