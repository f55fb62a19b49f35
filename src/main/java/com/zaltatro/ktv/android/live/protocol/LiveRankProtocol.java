/*
 * Loads one page of the live ranking and forwards the parsed LiveRankInfo to the caller.
 * requestLiveRank stores the page in a field, puts the filter and paging parameters, then calls
 * requestWithCallback. needsCache reads that field, so only first-page requests ask for caching,
 * and isSilentError returns true. On success, a cached reply shows a service-error toast and the
 * data is still delivered.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LiveRankInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 直播排行榜接口
 */
public class LiveRankProtocol extends BaseProtocol {

	public LiveRankProtocol(Context context) {
		super(context);
	}

	/**
	 * Holds the page of the latest call so that needsCache can answer for it; a later call on the
	 * same instance overwrites it.
	 */
	private int page;
	public void requestLiveRank(long playerId, int page, int pageSize, int type, int range, final LiveRankCallback l) {
		// Set before the request call so that needsCache reflects this request's page.
		this.page = page;

		putParam("type", type);
		putParam("playerId", playerId);
		putParam("page", page);
		putParam("pagesize", pageSize);
		putParam("range", range);

		super.requestWithCallback(KtvUrlConfigKeys.liveDetailRankV2Url, ConfigUrls.getUrl(KtvUrlConfigKeys.liveDetailRankV2Url),
				new ResponseHandler<LiveRankInfo>(LiveRankInfo.class) {
					@Override
					public void onSuccess(LiveRankInfo data, boolean isCache) {
						// When the data comes from cache, the toast shows the service-error
						// string, and the cached list is still passed to the listener below.
						if(isCache){
							ToastUtils.show(context, context.getResources().getString(R.string.ktv_service_error));
						}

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

	/**
	 * 是否缓存
	 */
	@Override
	protected boolean needsCache()
	{
		// Page 1 gives true and page 2 gives false, so only first-page requests ask for caching.
		return page == 1;
	}

	@Override
	protected boolean isSilentError()
	{
		return true;
	}

	/**
	 * 回调接口
	 *
	 */
	public interface LiveRankCallback extends ResponseListener<LiveRankInfo>
	{

	}
}
