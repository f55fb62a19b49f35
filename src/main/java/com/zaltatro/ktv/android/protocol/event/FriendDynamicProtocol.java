/*
 * Loads one friend's activity list from a single endpoint and marks the APM friend-dynamic metric
 * on success. It then posts the returned count on the EventBus as a PlayerInfoRequest.
 * loadFriendDynamic stores pageType for needsCache, while isSilentError and getApmEnum fix the
 * base behaviour for this endpoint.
 */
package com.zaltatro.ktv.android.protocol.event;

import android.content.Context;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.EventInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.zone.events.PlayerInfoRequest;

import de.greenrobot.event.EventBus;

/**
 * 好友动态列表
 */
public class FriendDynamicProtocol extends BaseProtocol {

	public interface FriendDynamicCallback extends
			ResponseListener<EventInfoList> {
	}

	public FriendDynamicProtocol(Context context) {
		super(context);
	}

	/**
	 * Copy of the last pageType argument, read by needsCache.
	 */
	private int pageType;

	/**
	 * 加载动态列表
	 */
	public void loadFriendDynamic(int pageType, int pageSize, long lastTime,
			long playerId, long feedId, long friendId,
			final FriendDynamicCallback callback) {
		putParam("pageType", pageType);
		putParam("pageSize", pageSize);
		putParam("playerId", playerId);
		putParam("lastTime", lastTime);
		putParam("feedId", feedId);
		putParam("friendId", friendId);

		this.pageType = pageType;

		ConfigKey confgKey = KtvConfigKeys.eventPlayerEventListV02;
		super.requestWithCallback(confgKey, ConfigUrls.getApiUrl(confgKey),
				new ResponseHandler<EventInfoList>(EventInfoList.class) {

					@Override
					public void onSuccess(EventInfoList result,
							boolean requestSuccess) {
						ApmManager.getInstance().setFlag(
								ApmDataEnum.APM_KTV_FRIEND_DYNAMIC, true);
						ApmManager.getInstance().markEnd(
								ApmDataEnum.APM_KTV_FRIEND_DYNAMIC,
								-2L);
						// On a null result only a toast is shown, and the callback gets neither
						// onSuccess nor onFailure, so callers must not wait on it.
						if (result != null) {
							// Built from the captured playerId argument, the constant 4 and the
							// response count, and posted before the callback runs.
							PlayerInfoRequest request = new PlayerInfoRequest(
									playerId,
									4,
									result.getCount());
							EventBus.getDefault().post(request);
							if (callback != null) {
								callback.onSuccess(result);
							}
						} else {
							ToastUtils.show(context,
									context.getString(R.string.ktv_service_error));
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							ProtocolError error) {
						if (callback != null) {
							callback.onFailure(errCode, errMsg, error);
						}
					}

				}, callback);
	}

	@Override
	protected boolean needsCache() {
		// Unlike DynamicEventProtocol, caching here keys on pageType 1 rather than 0.
		return pageType == 1;
	}

	@Override
	protected boolean isSilentError() {
		// Always true, so every error from this endpoint is reported to the base class as silent.
		return true;
	}

	@Override
	protected ApmDataEnum getApmEnum() {
		return ApmDataEnum.APM_KTV_FRIEND_DYNAMIC;
	}

}
